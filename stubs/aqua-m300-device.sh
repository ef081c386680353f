#!/usr/bin/env bash
# Starts the stand-in for the Aqua M300 / LD 6000 device (stubs/StandIn/AquaM300Device.java):
# socat makes a pseudo-terminal pair, the program's end is linked as PORT-LINK (default /dev/ttyUSB9,
# which the program lists as a serial port), the stand-in answers on the other end from the flash IMAGE.
# usage: stubs/aqua-m300-device.sh IMAGE [PORT-LINK [CODEPAGE ...]]      (needs socat and the built jar)
project=$(cd "$(dirname "$0")/.." && pwd)
exec java -cp "$project/target/aqua-m300-printmonitor-2.0.0.5-jar-with-dependencies.jar" StandIn.AquaM300Device "$@"
