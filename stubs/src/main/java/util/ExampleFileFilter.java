// Stand-in for the Swing demos' ExampleFileFilter: accepts folders and the files whose
// extension is one of the given ones, and shows the given description.
package util;

import java.io.File;
import javax.swing.filechooser.FileFilter;

public class ExampleFileFilter extends FileFilter {
  private final String[] extensions;
  private final String description;

  public ExampleFileFilter(String[] extensions, String description) {
    this.extensions = extensions;
    this.description = description;
  }

  public boolean accept(File f) {
    if (f.isDirectory()) {
      return true;
    }
    String name = f.getName();
    int dot = name.lastIndexOf('.');
    String ext = dot < 0 ? "" : name.substring(dot + 1);
    for (String e : extensions) {
      if (e.equalsIgnoreCase(ext)) {
        return true;
      }
    }
    return false;
  }

  public String getDescription() {
    return description;
  }
}
