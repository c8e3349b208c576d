/*
 * Read-only dialog for domain relations, laid out like the component-relations dialog with an
 * extra row for components. The combo box lists the DomainsRelation objects given to the
 * constructor. Choosing one shows its target domain, and the ComponentsRelation it carries
 * supplies the semantic text, the source and target component names and the attribute table.
 * jbInit must run before cargarSources so the listener is in place when items are added.
 */
package data;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableModel;

public class DlgDomainRelations extends JDialog {
  JPanel panel1 = new JPanel();
  JPanel jPanel1 = new JPanel();
  GridLayout gridLayout1 = new GridLayout();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  Border border1;
  Border border2;
  JScrollPane jScrollPane1 = new JScrollPane();
  JTable jtblAttributes = new JTable();
  XYLayout xYLayout2 = new XYLayout();
  BorderLayout borderLayout1 = new BorderLayout();
  JScrollPane jScrollPane2 = new JScrollPane();
  JTextArea jtxtSemantic = new JTextArea();
  private Collection pRelations;
  JTextField jtxtTargetDom = new JTextField();
  JComboBox jcboSourceDom = new JComboBox();
  JLabel jLabel3 = new JLabel();
  JLabel jLabel4 = new JLabel();
  JTextField jtxtSourceComp = new JTextField();
  JTextField jtxtTargetComp = new JTextField();

  public DlgDomainRelations(String title,Collection relations) {
	setTitle(title);
	pRelations =  relations;
	jtblAttributes.setEnabled(false);
	try {
	  jbInit();
	  pack();
	}
	catch(Exception ex) {
	  ex.printStackTrace();
	}
	// If jbInit throws, the error is printed, pack is skipped and the combo box is still filled.
	cargarSources();
  }
  void jbInit() throws Exception {
	border1 = BorderFactory.createEmptyBorder(10,10,10,10);
	border2 = BorderFactory.createEmptyBorder(10,10,10,10);
	panel1.setLayout(borderLayout1);
	jPanel1.setBorder(BorderFactory.createEtchedBorder());
	jPanel1.setLayout(gridLayout1);
	gridLayout1.setColumns(2);
	// Four rows of two cells: domain labels, domain fields, component labels and component fields,
	// filled in the order components are added to jPanel1.
	gridLayout1.setRows(4);
	jLabel1.setText("Source Domain");
	jLabel2.setText("Target Domain");
	panel1.setBorder(border2);
	panel1.setPreferredSize(new Dimension(474, 465));
	this.getContentPane().setLayout(xYLayout2);
	xYLayout2.setWidth(473);
	xYLayout2.setHeight(462);
	jtxtSemantic.setFont(new java.awt.Font("SansSerif", Font.ITALIC, 12));
	jtxtSemantic.setPreferredSize(new Dimension(70, 40));
	jtxtSemantic.setEditable(false);
	jScrollPane1.setPreferredSize(new Dimension(454, 350));
	borderLayout1.setVgap(10);
	jtxtTargetDom.setEditable(false);
	// With the header removed, the column titles from cargarAtributos are never displayed.
	jtblAttributes.setTableHeader(null);
	setResizable(false);
	jcboSourceDom.addActionListener(new ActionListener() {
	  public void actionPerformed(ActionEvent e) {
		jcboSourceDom_actionPerformed(e);
	  }
	});
	jLabel3.setText("Source Component");
	jLabel4.setText("Target Component");
	jtxtSourceComp.setEditable(false);
	jtxtTargetComp.setEditable(false);
	jPanel1.add(jLabel1, null);
	jPanel1.add(jLabel2, null);
	jPanel1.add(jcboSourceDom, null);
	jPanel1.add(jtxtTargetDom, null);
	jPanel1.add(jLabel3, null);
	jPanel1.add(jLabel4, null);
	panel1.add(jScrollPane1,BorderLayout.CENTER);
	panel1.add(jScrollPane2, BorderLayout.SOUTH);
	jScrollPane2.getViewport().add(jtxtSemantic, null);
	jScrollPane1.getViewport().add(jtblAttributes, null);
	panel1.add(jPanel1, BorderLayout.NORTH);
	getContentPane().add(panel1, new XYConstraints(0, 0, -1, -1));
	// Though added last, these fill the fourth grid row under the component labels, since
	// GridLayout follows add order.
	jPanel1.add(jtxtSourceComp, null);
	jPanel1.add(jtxtTargetComp, null);
  }
  void jcboSourceDom_actionPerformed(ActionEvent e) {
	// Index -1 means no selection; adding the first item in cargarSources selects it and triggers
	// this handler.
	if (jcboSourceDom.getSelectedIndex() != -1) {
	  DomainsRelation dr = (DomainsRelation)jcboSourceDom.getSelectedItem();
	  jtxtTargetDom.setText(dr.getTarget());
	  // The relation returned here must not be null, since its semantic text, source and target
	  // are read right away.
	  ComponentsRelation cr = dr.getCompRelation();
	  jtxtSemantic.setText(cr.getSemantic());
	  jtxtSourceComp.setText(cr.getSource());
	  jtxtTargetComp.setText(cr.getTarget());
	  cargarAtributos(cr);
	}
  }
  private void cargarSources(){
	Iterator it = pRelations.iterator();
	while(it.hasNext()){
	  // Each element must be a DomainsRelation; the combo box labels entries by their source
	  // domain through toString.
	  jcboSourceDom.addItem((DomainsRelation)it.next());
	}
  }
	private void cargarAtributos(ComponentsRelation cr){
	  // Builds a fresh model on every selection, with one row per source attribute of the
	  // component relation and its target attribute beside it, so stale rows from an earlier
	  // choice never remain.
	  Vector data1 = new Vector();
	  Vector cols = new Vector();
	  cols.addElement("Source Attributes");
	  cols.addElement("Target Attributes");
	  DefaultTableModel tblmodel;
	  Iterator it = cr.getSourceAttributes().iterator();
	  while (it.hasNext()) {
	  	Vector row = new Vector(2);
	  	row.addElement((String) it.next());
	  	row.addElement(cr.getTargetAttribute((String)row.get(0)));
	  	data1.addElement(row);
	  }
	  tblmodel = new DefaultTableModel(data1, cols);
	  jtblAttributes.setModel(tblmodel);
	}
}
