/*
 * Builds a display-ready copy of an AquaHelp for a given font. It caps the number of items and the
 * length of titles, wraps texts by pixel width, and then limits each text in lines and characters.
 * The copy keeps the source codepage and version, is padded to a minimum item count and is marked
 * as prepared; the source help is only read.
 */
package Model.Text;

import Model.Exceptions.NotSupportedCodepageExceptions;
import Model.Text.Font.AquaFont;

/**
 * Класс для подготовки помощи
 * 
 *
 */

public class HelpPrepairer {
    /**
     * Results with fewer items than this are padded with numbered entries that have no text set.
     */
    private final static int MIN_ITEMS_COUNT = 5; 
    public final static int MAX_ITEMS = 18; 
    public final static int MAX_TITLE_LENGTH = 35; 
    public final static int MAX_TEXT_LENGTH = 528; 
    public final static int MAX_TEXT_LINES = 10; 
    private final static int LINE_PIXEL_LEN = 400; // для подготовки текста. приблизительная ширина одной строки 
    
    private HelpPrepairer(){}
    
    /**
     *  Подсчет кол-ва строк в строке (переносов)
     * @param str
     * @return
     */
    private static int getCRCount(String str){
        // String.split drops trailing empty pieces, so "a\nb\n" counts as 2 lines, and the
        // trailing newline that splitText adds does not raise the count.
        return str.split("\n").length;
    }
    
    /**
     * Возвращает первые lines строк в переданном тексте
     * @param str - исходный текст
     * @param lines - сколько первых строк возвращается
     * @return
     */
    private static String getFirstLines(String str, int lines){
        String[] arr = str.split("\n");
        StringBuffer result = new StringBuffer();
        int max=Math.min(arr.length, lines);
        for(int i=0; i<max; i++){
            result.append(arr[i]).append("\n");
        }
        return result.toString();
    }
    

    
    /**
     * Returns null when help or font is null. Wrapping runs first, so the line limit applies to
     * wrapped lines; the character cut runs last and may cut inside a line. For example, a help
     * with 3 items gets two padding items titled "03) " and "04) ".
     */
    public static AquaHelp prepaireHelp(AquaHelp help, AquaFont font) throws NotSupportedCodepageExceptions{
        AquaHelp result = null;
        if(help!=null && font!=null){
            result = new AquaHelp();
            result.setCodepage(help.getCodepage());
            result.setVersion(help.getVersion());
            //strip title
            int max= (help.size()>MAX_ITEMS)?MAX_ITEMS:help.size();
            for(int i=0; i < max; i++){
                HelpItem item = help.get(i);
                String title = item.getTitle();
                if(title.length()>MAX_TITLE_LENGTH){
                    title = title.substring(0, MAX_TITLE_LENGTH);
                }
                //strip text
                String text=font.splitText(item.getText(),LINE_PIXEL_LEN, help.getCodepage().getCodepageName());
                if(getCRCount(text)>MAX_TEXT_LINES){
                    text = getFirstLines(text, MAX_TEXT_LINES);
                }
                if(text.length()>MAX_TEXT_LENGTH){
                    text = text.substring(0, MAX_TEXT_LENGTH);
                }
                result.add(new HelpItem(title, text));
            }
            if(result.size()<MIN_ITEMS_COUNT){
                for(int i=result.size(); i < MIN_ITEMS_COUNT; i++){
                    HelpItem item = new HelpItem();
                    item.setTitle(String.format("%02d) ", i));
                    result.add(item);
                }
            }
            result.setPrepaired(true);
        }
        return result;
    }
}
