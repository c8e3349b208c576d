package data;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DlgDomainRelations$1 implements ActionListener
{
 private final DlgDomainRelations owner;

 DlgDomainRelations$1(DlgDomainRelations dlgdomainrelations )
  {
   owner = dlgdomainrelations;
 }
 public void actionPerformed(ActionEvent e)
 {
 owner.jcboSourceDom_actionPerformed(e);
 }
}
