package util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Toolkit;

/**
 * Window helpers shared by the administration windows.
 */
public class WindowTools {

	/**
	 * Shows the dialog modal and centred on the screen; returns when it is hidden.
	 */
	public static void mostrarVentanaModal(Dialog dlg) {
		Dimension pantalla = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension tam = dlg.getSize();
		dlg.setLocation((pantalla.width - tam.width) / 2, (pantalla.height - tam.height) / 2);
		dlg.setModal(true);
		dlg.setVisible(true);
	}

	/**
	 * Enables or disables every component inside the container, nested ones too.
	 */
	public static void enableAllPanel(Container c, boolean flag) {
		for (Component comp : c.getComponents()) {
			comp.setEnabled(flag);
			if (comp instanceof Container) {
				enableAllPanel((Container) comp, flag);
			}
		}
	}
}
