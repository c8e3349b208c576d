package data;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DlgComponentRelations$1 implements ActionListener
{
 private final DlgComponentRelations owner;

 DlgComponentRelations$1(DlgComponentRelations dlgcomponentrelations )
  {
   owner = dlgcomponentrelations;
 }
 public void actionPerformed(ActionEvent e)
 {
 owner.jcboSource_actionPerformed(e);
 }
}
