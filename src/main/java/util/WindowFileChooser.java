/*
 * Shows an open or save file dialog as soon as it is constructed and keeps the chosen file's
 * canonical path for getArchivo.
 */
package util;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

public class WindowFileChooser extends JFrame {
  private String pNombreArchivo;
  JFileChooser jFileChooser = new JFileChooser();

  public String getArchivo() {
    return pNombreArchivo;
  }

  /**
   * The dialog is modal, so the constructor returns only after the user closes it. cargar selects
   * an open dialog; otherwise a save dialog is shown.
   */
  public WindowFileChooser(boolean cargar) {
    int r = 0;
    try {
      jbInit();
      pNombreArchivo = abrirArchivo(cargar);
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  public WindowFileChooser(boolean cargar, String[] filterExt,
                           String filterDesc) {
          int r = 0;
          try {
                  jbInit();
                  // A null extension list leaves the chooser's default filter in place.
                  if(filterExt!=null) {
                        ExampleFileFilter filter = new ExampleFileFilter(filterExt, filterDesc);
                        jFileChooser.setFileFilter(filter);
                  }
            pNombreArchivo = abrirArchivo(cargar);
          } catch(Exception e) {
            e.printStackTrace();
          }
  }


  private void jbInit() throws Exception {
    this.setResizable(false);
    this.getContentPane().add(jFileChooser, BorderLayout.CENTER);
  }

  private String abrirArchivo(boolean cargar) {
    String n = "";
    try {
      // The dialog starts in the working directory.
      jFileChooser.setCurrentDirectory(new File(System.getProperty(
          "user.dir")));
      int resultado;

      if(cargar) {
        resultado = jFileChooser.showOpenDialog(this);
      } else {
        resultado = jFileChooser.showSaveDialog(this);
      }

      // Returns an empty string when the user cancels or any step throws. Otherwise it returns the
      // canonical path, which resolves "." and ".." parts.
      if(resultado == jFileChooser.APPROVE_OPTION) {
          n = jFileChooser.getSelectedFile().getCanonicalPath();
      }
    } catch(Exception e) {
      e.printStackTrace();
    }
    return n;
  }
}
