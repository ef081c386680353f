/*
 * Holds an ordered list of language pack items together with a typed version, and exposes the list
 * through the full java.util.List interface by forwarding every call to an internal Vector. Each
 * constructor first sets the default version of type DEVICE_FAST, then may override it.
 * loadFromFile fills the pack through LangPackSaver, and getCodepages collects each item's
 * codepage number in list order.
 */
package Model.Text.LangPack;

import Model.Device.AquaTypedVersion;
import Model.Exceptions.NotSupportedFileVersionException;
import Model.Text.Savers.LangPackSaver;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * Класс описывает языковые пакеты
 * 
 *
 */
public class LanguagePack implements List<LanguagePackItem>{
    
    /**
     * Backing store for every List method, so the Vector's own rules apply: bad indexes throw
     * index exceptions and iterators are fail-fast.
     */
    private Vector<LanguagePackItem> langs;
    private AquaTypedVersion version;
    
    private static final int DEFAULT_VERSION = 100; //v1.00
    private static final int DEFAULT_TYPE   = AquaTypedVersion.DEVICE_FAST;
    
    /**
     * Constructor. Initial LanguagePack version set to 1.00
     */
    public LanguagePack() {
        init();
    }
    
    
    /**
     * The given object replaces the default and is held by reference, so changes made to it
     * elsewhere show through getVersion.
     */
    public LanguagePack(AquaTypedVersion version){
        init();
        this.version=version;
    }

    /**
     * Starts from the fresh default version object and overwrites its number and type in place.
     */
    public LanguagePack(int version, int type){
        init();
        this.version.set(version);
        this.version.setType(type);
    }
    
    /**
     * Инициализация установок класса
     */
    private void init(){
        this.langs = new Vector<LanguagePackItem>();
        this.version = new AquaTypedVersion();
        this.version.set(DEFAULT_VERSION);
        this.version.setType(DEFAULT_TYPE);
    }
    
    /**
     * NotSupportedFileVersionException is rethrown as an IOException that keeps its message and
     * cause, so callers handle a single exception type.
     */
    public void loadFromFile(String fileName) throws IOException{
        try {
            LangPackSaver.loadFromFile(fileName, this);
        } catch (NotSupportedFileVersionException ex) {
            throw new IOException(ex.getMessage(), ex);
        }
    }

    
    /**
     * Returns the size of LangPack
     *
     * @see java.util.List#size()
     */
    public int size() {
        return langs.size();
    }

    /**
     * @see java.util.List#isEmpty()
     */
    public boolean isEmpty() {
        return langs.isEmpty();
    }
    
    public boolean contains(Object o) {
        return langs.contains(o);
    }
    
    public Iterator<LanguagePackItem> iterator() {
        return langs.iterator();
    }
    
    public Object[] toArray() {
        return langs.toArray();
    }
    
    public <T> T[] toArray(T[] a) {
        return langs.toArray(a);
    }

    public boolean add(LanguagePackItem e) {
        return langs.add(e);
    }

    public boolean remove(Object o) {
        return langs.remove(o);
    }

    public boolean containsAll(Collection<?> c){
        return langs.containsAll(c);
    }

    public boolean addAll(Collection<? extends LanguagePackItem> c) {
        return langs.addAll(c);
    }

    public boolean addAll(int index, Collection<? extends LanguagePackItem> c) {
        return langs.addAll(index, c);
    }
    public boolean removeAll(Collection<?> c){
        return langs.removeAll(c);
    }
    public boolean retainAll(Collection<?> c){
        return langs.retainAll(c);
    }
    public void clear(){
        langs.clear();
    }

    /**
     * @see List#get(int)
     */
    public LanguagePackItem get(int index) {
        return langs.get(index);
    }

 
    public LanguagePackItem set(int index, LanguagePackItem element) {
        return langs.set(index, element);
    }
    
    public void add(int index, LanguagePackItem element){
        langs.add(index, element);
    }
    
    public LanguagePackItem remove(int index){
        return langs.remove(index);
    }

    public int indexOf(Object o){
        return langs.indexOf(o);
    }

    public int lastIndexOf(Object o){
        return langs.lastIndexOf(o);
    }

    public ListIterator<LanguagePackItem> listIterator(){
        return langs.listIterator();
    }

    public ListIterator<LanguagePackItem> listIterator(int index){
        return langs.listIterator(index);
    }

    /**
     * The returned list is a view backed by the Vector, so changes made through it alter this
     * pack.
     */
    public List<LanguagePackItem> subList(int fromIndex, int toIndex){
        return langs.subList(fromIndex, toIndex);
    }

    /**
     * Replaces the version object, whereas the int overloads below change the current object in
     * place.
     */
    public void setVersion(AquaTypedVersion version){
        this.version=version;
    }
    
    public void setVersion(int majorVersion, int minorVersion){
        this.version.set(majorVersion, minorVersion);
    }
    
    public void setVersion(int majorVersion, int minorVersion, int type){
        this.version.set(majorVersion, minorVersion);
        this.version.setType(type);
    }
    
    public AquaTypedVersion getVersion(){
        return version;
    }
    
    /**
     * Returns null, not an empty array, when the pack has no items; otherwise entry i holds the
     * codepage number of item i.
     */
    public int[] getCodepages(){
        int[] result=null;
        if(langs.size()>0){
            result = new int[langs.size()];
            for(int i=0; i < langs.size(); i++){
                result[i]=langs.get(i).getCodepage().get();
            }
        }
        return result;
    }
    
}
