// Stand-in for JBuilder's com.borland.jbcl.layout.VerticalFlowLayout, which no registry serves:
// stacks the components top to bottom at the container's width, setVgap apart; with
// setVerticalFill(true) the last one takes the height left.
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class VerticalFlowLayout implements LayoutManager {
  private int vgap = 5;
  private boolean verticalFill;

  public void setVgap(int vgap) {
    this.vgap = vgap;
  }

  public void setVerticalFill(boolean verticalFill) {
    this.verticalFill = verticalFill;
  }

  public void addLayoutComponent(String name, Component comp) {
  }

  public void removeLayoutComponent(Component comp) {
  }

  public void layoutContainer(Container parent) {
    Insets in = parent.getInsets();
    int width = parent.getWidth() - in.left - in.right;
    int bottom = parent.getHeight() - in.bottom;
    int y = in.top + vgap;
    Component[] comps = parent.getComponents();
    for (int i = 0; i < comps.length; i++) {
      int h = comps[i].getPreferredSize().height;
      if (verticalFill && i == comps.length - 1) {
        h = Math.max(h, bottom - vgap - y);
      }
      comps[i].setBounds(in.left, y, width, h);
      y += h + vgap;
    }
  }

  public Dimension preferredLayoutSize(Container parent) {
    Insets in = parent.getInsets();
    int w = 0, h = vgap;
    for (Component comp : parent.getComponents()) {
      Dimension d = comp.getPreferredSize();
      w = Math.max(w, d.width);
      h += d.height + vgap;
    }
    return new Dimension(w + in.left + in.right, h + in.top + in.bottom);
  }

  public Dimension minimumLayoutSize(Container parent) {
    return preferredLayoutSize(parent);
  }
}
