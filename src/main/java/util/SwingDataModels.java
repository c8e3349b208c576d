package util;

import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class SwingDataModels {
	
	// *************************************************************************************
	// FORCE PLAIN DOCUMENT WITH CHARACTER LIMIT
	// *************************************************************************************
	
	/**
	* This class forces the maximum input of characters in a JTextField equal
	  to "pLimit" value (no limit when "pLimit" is not positive).
	  Only letters and digits are accepted.
	  In order to use it you should set it as the document of the JTextField:
		
	    campoTexto.setDocument(new LimitedPlainDocument(maxCharacters, false));
		
		Note: to force uppercase pass true as the second parameter.
		
	*/
	public static class LimitedPlainDocument extends PlainDocument
	{

		
		public LimitedPlainDocument(int maxLen, boolean onlyUpper) 
		{
			pLimit = maxLen;
			pOnlyUpper = onlyUpper;
		}

		
		public void insertString( int offs, String str, AttributeSet a )
		throws BadLocationException 
		{
			// nothing to insert
			if (str == null) {
			  return;
		    }
			// check for maximum characters
	        else if (pLimit > 0 && (getLength() + str.length()) > pLimit) { 
                Toolkit.getDefaultToolkit().beep();
				return;
            }
			
			// allow only digits and letters
			char digits[] = str.toCharArray();
			// Latin letters in either case have numeric values 10 to 35. Accented letters, spaces
			// and punctuation have other values, and one of them rejects the whole string.
			for (int i=0; i<digits.length; i++) {
				if ( !Character.isDigit(digits[i]) && 
				     (Character.getNumericValue(digits[i]) < 10 ||
				      Character.getNumericValue(digits[i]) > 35)) {
					Toolkit.getDefaultToolkit().beep();		
					return;
				}
			}
			
			// do we force uppercase ?
			if (pOnlyUpper) {
				char upper[] = str.toCharArray();
				for (int i=0; i<upper.length; i++) {
					upper[i] = Character.toUpperCase(upper[i]);
				}
				super.insertString(offs, new String(upper), a);
			}
			else {
		        super.insertString(offs, str, a);
			}
	    }
		
		
		private int pLimit;
		private boolean pOnlyUpper;      
	} // end LimitedPlainDocument


	/**
	 * Each row holds a Boolean check flag in column 0 and the item in column 1. Only the flag is
	 * editable.
	 */
	public static class CheckTableModel extends AbstractTableModel 
	{

        public boolean isCellEditable(int row, int col) {
			return col == 0;
		}
		
		/**
		 * Requires at least one row. The class comes from row 0, which lets JTable draw column 0
		 * as a checkbox.
		 */
		public Class getColumnClass(int c) {
			return getValueAt(0, c).getClass();
		}

	
        public Collection getItemsSeleccionados(){
            Collection selected = new ArrayList();
            for(int j = 0; j < getRowCount(); j++)
			{
				// Assumes column 0 still holds a Boolean.
				if(((Boolean)getValueAt(j, 0)).booleanValue())
					selected.add(getValueAt(j, 1));
			}
            return selected;
        }

        public Collection getItemsNoSeleccionados(){
            Collection noSelected = new ArrayList();
            for(int j = 0; j < getRowCount(); j++)
			{
				if(!((Boolean)getValueAt(j, 0)).booleanValue())
					noSelected.add(getValueAt(j, 1));
			}
            return noSelected;
        }

	

        public boolean clear()
		{
			filas = new Vector();	
			// Always returns true.
			fireTableChanged(null);    // notify everyone that we have a new table.
			return true;
		}

		public void addItem(Object item)
		{
			Vector filaAux = new Vector();
			filaAux.addElement(new Boolean(false));
			filaAux.addElement(item);
			filas.addElement(filaAux);
			fireTableChanged(null);    // notify everyone that we have a new table.
		}

        public void addItems(Collection items)
		{
			for(Iterator it = items.iterator(); it.hasNext();)
			{
				Vector filaAux = new Vector();
				filaAux.addElement(new Boolean(false));
				filaAux.addElement(it.next());
				filas.addElement(filaAux);
			}
			// One change event is fired for the whole batch.
			fireTableChanged(null);    // notify everyone that we have a new table.
		}
		
		public int getColumnCount() {
			return 2;
		}
		
		public Object getValueAt(int row, int column) {
			Vector fila = (Vector)filas.elementAt(row);
			return fila.elementAt(column);
		}
		
		public int getRowCount() {
			return filas.size();
		}
								
		public String getColumnName(int column) {
			return "";
		}
		
		/**
		 * No change event is fired here or in checkItem, so callers refresh the view
		 * themselves.
		 */
		public void setValueAt(Object value, int row, int column) {
			Vector fila = (Vector)filas.elementAt(row);
			fila.setElementAt(value, column);
		}

		
		public void checkItem(int row, boolean state) {
			Vector fila = (Vector)filas.elementAt(row);
			fila.setElementAt(new Boolean(state), 0);
		}

        /**
         * Only the first row whose item equals the argument is checked.
         */
        public void checkItem(Object item) {
		  for (int j=0; j<getRowCount(); j++) {
			  Vector fila = (Vector)filas.elementAt(j);
			  if (fila.elementAt(1).equals(item)) {
				  fila.setElementAt(new Boolean(true), 0);
				  break;
			  }
		  }
		}

		public void checkItems(Collection items) {
			if (items.size() > 0) {
	          for (int j=0; j<getRowCount(); j++) {
		        Vector fila = (Vector)filas.elementAt(j);
		        // Matches on each item's toString, unlike checkItem(Object), which uses equals.
		        if (items.contains(fila.elementAt(1).toString()))
			        fila.setElementAt(new Boolean(true), 0);
		      }
		      fireTableDataChanged();    // notify everyone that the checks changed; the columns stay.
			}
		}
		
		public void checkAll(boolean state) {
   	       for (int j=0; j<getRowCount(); j++) {
		     Vector fila = (Vector)filas.elementAt(j);
		     fila.setElementAt(new Boolean(state), 0);
	       }
	       fireTableDataChanged();    // notify everyone that the checks changed; the columns stay.
		}

		private Vector filas = new Vector();		
	} // end CheckTableModel

}
