/*
 * A dialog that shows one table row per metadata attribute (name, description, editable value)
 * and, when OK is pressed, builds a Metadata object from the value column. Both constructors fill
 * a MetadataTableModel, either with empty values or with values taken from an existing Metadata.
 * They give the same attribute list to JTableMetadata, so the value cell of row i can offer the
 * allowed values of attribute i in a combo box. Callers read getMetadata once the dialog is
 * hidden: OK stores the rebuilt object, Cancel stores null.
 */
package pod;

import data.Metadata;
import data.MetadataAttib;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.AbstractList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

public class DlgMetadata extends JDialog {
	JPanel jpnlMetadata = new JPanel();
	JLabel jLabel1 = new JLabel();
	Border border1;
	JScrollPane jScrollPane1 = new JScrollPane();
	JTableMetadata jtblMetadata = new JTableMetadata();
	JPanel jpnlBotones = new JPanel();
	JButton jbtnCancel = new JButton();
	FlowLayout flowLayout1 = new FlowLayout();
	JButton jbtnOK = new JButton();
	BorderLayout borderLayout1 = new BorderLayout();
	Border border2;
	
	/**
	 * Shared with jtblMetadata, which indexes it by table row, so it must stay in the order the
	 * rows were built from.
	 */
	private AbstractList pAtributos;
	private MetadataTableModel pModelo;
	/**
	 * The dialog's result, read by getMetadata: null or the Metadata passed in until OK or Cancel
	 * replaces it.
	 */
	private Metadata pMetadata;
	
	
	/**
	 * Starts from blank values, so getMetadata returns null unless OK is pressed.
	 */
	public DlgMetadata(AbstractList atributos) {
		pAtributos = atributos;
		pMetadata = null;		
		pModelo = new MetadataTableModel();
		pModelo.cargarNuevaEstructura(pAtributos);
		jtblMetadata.setModel(pModelo);
		jtblMetadata.setAttributes(pAtributos);
		// Must run after setModel: the table's columns are created from the model's three column
		// names, and before that there is no column 0 or 1 to format.
		formatearTablaMetadata();
		// A failure while building the components is only printed, so the dialog can still be
		// returned partly laid out.
		try {
			jbInit();
			pack();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Pre-fills the value column from md, which must be non-null because cargarMetadatos reads
	 * from it; md also stays the result if the dialog is hidden without either button.
	 */
	public DlgMetadata(AbstractList atributos, Metadata md) {
		pAtributos = atributos;
		pMetadata = md;
		pModelo = new MetadataTableModel();
		pModelo.cargarMetadatos(pAtributos, md);
		jtblMetadata.setModel(pModelo);
		jtblMetadata.setAttributes(pAtributos);
		formatearTablaMetadata();
		try {
			jbInit();
			pack();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Devuelve los datos de Metadatos generados por este formulario
	 */
	public Metadata getMetadata() {
		return pMetadata;
	}
	
	/**
	 * The label goes on top, the scrollable table in the centre and the right-aligned OK and
	 * Cancel buttons at the bottom, in that order.
	 */
	void jbInit() throws Exception {
		border1 = 
				BorderFactory.createCompoundBorder(
					BorderFactory.createEtchedBorder(new Color(251, 240, 255), new Color(123, 117, 151)),
					BorderFactory.createEmptyBorder(10, 10, 10, 10));
		border2 = 
				BorderFactory.createCompoundBorder(
					BorderFactory.createEtchedBorder(new Color(251, 240, 255), new Color(123, 117, 151)),
					BorderFactory.createEmptyBorder(10, 10, 10, 10));
		jpnlMetadata.setLayout(borderLayout1);
		this.setTitle("Metadata");
		jLabel1.setText("Please, complete the available information for the data source...");
		jpnlMetadata.setBorder(border2);
		jbtnCancel.setText("Cancel");
		jbtnCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jbtnCancel_actionPerformed(e);
			}
		});
		jpnlBotones.setLayout(flowLayout1);
		flowLayout1.setAlignment(FlowLayout.RIGHT);
		jbtnOK.setText("OK");
		jbtnOK.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jbtnOK_actionPerformed(e);
			}
		});
		borderLayout1.setVgap(5);
		jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		jpnlBotones.add(jbtnOK, null);
		getContentPane().add(jpnlMetadata);
		jpnlMetadata.add(jLabel1, BorderLayout.NORTH);
		jpnlMetadata.add(jScrollPane1, BorderLayout.CENTER);
		jScrollPane1.getViewport().add(jtblMetadata, null);
		jpnlMetadata.add(jpnlBotones, BorderLayout.SOUTH);
		jpnlBotones.add(jbtnCancel, null);
	}

	void jbtnOK_actionPerformed(ActionEvent e) {
		// A value still being typed is kept in the model before the rows are read.
		if (jtblMetadata.isEditing()) jtblMetadata.getCellEditor().stopCellEditing();
		// Replaces any Metadata given to the constructor with a new object built from the current
		// rows.
		pMetadata = pModelo.getMetadata();
		setVisible(false);
	}

	/**
	 * Discards the result, including a Metadata passed to the constructor.
	 */
	void jbtnCancel_actionPerformed(ActionEvent e) {
		pMetadata = null;
		setVisible(false);
	}
	
	/**
	 * Gives the name and description columns a grey renderer; they are kept read-only by the
	 * model's isCellEditable, not by this renderer.
	 */
	private void formatearTablaMetadata() {
		jtblMetadata.setColumnSelectionAllowed(false);
		jtblMetadata.setRowSelectionAllowed(true);
		jtblMetadata.setCellSelectionEnabled(false);
		DefaultTableCellRenderer renderer = 
				new DefaultTableCellRenderer();
		renderer.setBackground(Color.lightGray);
		TableColumn col = jtblMetadata.getColumnModel().getColumn(0);
		col.setCellRenderer(renderer);
		col = jtblMetadata.getColumnModel().getColumn(1);
		col.setCellRenderer(renderer);
	}

	/**
	 * Each row is a three-element Vector of name, description and value, in attribute-list order.
	 */
	static class MetadataTableModel extends AbstractTableModel {
		private String[] pColumnas = {"Metadata field", "Description", "Value"};
		private Vector pFilas = new Vector();
		
		public MetadataTableModel() {}
		
		/**
		 * Carga la estructura de datos en la tabla, a partir de
		 * los atributos de Metadatos proporcionados. Los atributos
		 * no se modifican.
		 */
		public boolean cargarNuevaEstructura(AbstractList atributos) {
			// The rows are replaced rather than appended to, so loading twice does not duplicate
			// attributes.
			pFilas = new Vector();
			Iterator i = atributos.iterator();
			while (i.hasNext()) {
				Vector nuevaFila = new Vector();
				MetadataAttib mda = (MetadataAttib)i.next();
				nuevaFila.add(0, mda.getNombre());
				nuevaFila.add(1, mda.getDescripcion());
				// The value starts as an empty string so that getMetadata can cast and trim it.
				nuevaFila.add(2, "");
				pFilas.add(nuevaFila);
			}
			this.fireTableDataChanged();
			return true;
		}
		
		/**
		 * Carga la estructura de datos en la tabla, a partir de los 
		 * atributos y metadatos proporcionados. Los atributos y
		 * los metadatos no se modifican.
		 */
		public boolean cargarMetadatos(AbstractList atributos, Metadata md) {
			pFilas = new Vector();
			Iterator i = atributos.iterator();
			while (i.hasNext()) {
				Vector nuevaFila = new Vector();
				MetadataAttib mda = (MetadataAttib)i.next();
				String nombreAtrib = mda.getNombre();
				// Values are looked up by the attribute name as given; a missing value shows as an
				// empty string, and any other value as its toString text.
				Object valor = md.getMetadata(nombreAtrib);
				nuevaFila.add(0, nombreAtrib);
				nuevaFila.add(1, mda.getDescripcion());
				nuevaFila.add(2, valor == null ? "" : valor.toString());
				pFilas.add(nuevaFila);
			}
			this.fireTableDataChanged();
			return true;
		}
		
		/**
		 * Genera los metadatos de información de origen en función
		 * de la información contenida en la tabla.
		 */
		public Metadata getMetadata() {
			// Each row becomes one entry: a row named "source" with value "  web " gives SOURCE =
			// "web", while a value of only spaces gives SOURCE = null.
			Metadata md = new Metadata();
			Iterator i = pFilas.iterator();
			while (i.hasNext()) {
				Vector fila = (Vector)i.next();
				String clave = ((String)fila.get(0)).toUpperCase();
				// Reads the value cell as a String.
				Object valor = ((String)fila.get(2)).trim();
				valor = ((String)valor).length() > 0 ? valor : null;
				md.setMetadata(clave, valor);
			}
			return md;
		}
		
		/** 
		 * Determina que únicamente es editable la columna valor
		 */
		public boolean isCellEditable(int row, int col) {
			return col == 2;
		}
		
		/** Devuelve el numero de filas
		 */
		public int getRowCount() {
			return pFilas.size();
		}
		
		/** Devuelve el numero de columnas
		 */
		public int getColumnCount() {
			return pColumnas.length;
		}
		
		/** Devuelve el nombre de la columna
		 */
		public String getColumnName(int column) {
			return pColumnas[column];
		}
		
		/** Devuelve el valor para una celda.
		 */
		public Object getValueAt(int row, int col) {
			Vector v = (Vector)pFilas.elementAt(row);
			return v.elementAt(col);			
		}
		
		/** Actualiza el valor de una celda
		 */
		public void setValueAt(Object o, int row, int col) {
			// Text is trimmed before it is stored; objects that are not Strings are stored
			// unchanged.
			if (o instanceof String) {
				o = ((String)o).trim();
			}
			Vector v = (Vector)pFilas.elementAt(row);
			v.setElementAt(o, col);			
		}
		
		/**
		 * Elimina los datos existentes en la tabla.
		 */
		public boolean clear() {
			// Drops every row and tells listeners that the whole table changed.
			pFilas = new Vector();
			fireTableChanged(null);
			return true;
		}
	}
	
	/**
	 * A table that picks the editor for each value cell from the attribute at the same row index.
	 */
	private class JTableMetadata extends JTable {
		private AbstractList pAtributos = null;
		public void setAttributes(AbstractList vals) {
			pAtributos = vals;
		}
		
		/**
		 * A new combo-box editor is built on every call for a value cell whose attribute lists
		 * allowed values. Every other cell, and every cell when no attribute list is set, uses
		 * JTable's usual editor.
		 */
		public TableCellEditor getCellEditor(int row, int col) {
			if (pAtributos != null && col == 2) {
				MetadataAttib mda = (MetadataAttib)pAtributos.get(row);
				Collection vals = mda.getValores();
				if (vals != null) {
					JComboBox cmb = 
							new JComboBox(vals.toArray());
					DefaultCellEditor ced = 
							new DefaultCellEditor(cmb);
					return ced;
				}
				else
					return super.getCellEditor(row, col);
			}
			else
				return super.getCellEditor(row, col);
		}
	}
}
