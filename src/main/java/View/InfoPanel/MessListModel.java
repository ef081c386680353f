/*
 * Backs each measurement list with its own vector of MessListItem entries instead of the inherited
 * DefaultListModel storage: size, display text and additions all go through that vector. Each
 * change fires a contents-changed event over the whole range so the list repaints.
 */
package View.InfoPanel;

import Model.MessListItem;

import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

public class MessListModel extends DefaultListModel implements ListModel {
  Vector<MessListItem> messList;

  public MessListModel() {
    messList = new Vector<MessListItem> ();
  }

  public MessListModel(Vector<MessListItem> messList) {
    this.messList = messList;
  }

  @Override
  public int getSize() {
    int result = 0;
    if (messList != null)
      result = messList.size();
    return result;
 }

 @Override
 public Object getElementAt(int index) {
   Object result = null;
   if (messList != null && index!=-1){
	   try{
       // Numbers under 10 get a leading zero, so number " 7" with name "Nord" shows as "07: Nord",
       // while 12 stays "12: Nord"; an index of -1 or past the end yields null.
       int nr = Integer.valueOf(messList.get(index).getNumber().trim());
       String value = "";
       if(nr < 10)
          value = "0"+nr;
       else
          value = nr+"";

       result = value+": "+messList.get(index).getName();
	   }catch(IndexOutOfBoundsException e){
		  // In der Liste wurde ein nicht wirklich vorhandenes Element abgerufen 
		  return null;
	   }
   }
   return result;
 }

 public MessListItem getElement(int index) {
    MessListItem result = null;
    if (messList != null)
      result = messList.get(index);
    return result;
  }

  public Vector<MessListItem> getMessList() {
    return messList;
  }

  public void setMessList(Vector<MessListItem> messList) {
    this.messList = messList;
    fireContentsChanged(this, 0, getSize());
  }

  public void addMessList(Vector<MessListItem> messList) {
    for (int i = 0; i < messList.size(); i++){
      addElement(messList.get(i));
    }
    fireContentsChanged(this, 0, getSize());

  }

  @Override
  public void clear() {
    super.clear();
    if (messList != null)
      messList.clear();
    fireContentsChanged(this, 0, getSize());
  }

  /**
   * Calls from addMessList resolve to this overload through the MessListItem type, so items land
   * in the vector rather than the inherited storage.
   */
  public void addElement(MessListItem item) {
    if (messList != null)
      messList.add(item);
    fireContentsChanged(this, 0, getSize());
  }

}
