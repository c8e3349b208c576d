/*
 * Builds test fixtures: an in-memory H2 database with CLIENTS and ORDERS tables seeded from an
 * array of clients, and a VENTAS implementation whose CLIENTES and PEDIDOS columns are mapped onto
 * those tables. baseVentas returns the OrigenFisico (driver, URL, credentials) that implementacion
 * can take as its origin, and implementacion reads each component's columns from the DominioDatos
 * it is given.
 */
package support;

import data.ComponenteDominio;
import data.DominioDatos;
import data.ImplementacionDominio;
import data.OrigenFisico;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

/** In-memory H2 databases and VENTAS implementations mapped on them. */
public final class Datos {

  /** Creates CLIENTS and ORDERS with the given clients (id, name, city) in an in-memory database. */
  public static OrigenFisico baseVentas(String nombre, Object[][] clientes) throws Exception {
    // DB_CLOSE_DELAY=-1 keeps the H2 memory database alive after this connection closes, so later
    // connections to the same URL see the tables; calling this twice with the same name fails on
    // CREATE TABLE.
    String url = "jdbc:h2:mem:" + nombre + ";DB_CLOSE_DELAY=-1";
    try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement st = c.createStatement()) {
      st.execute("CREATE TABLE CLIENTS(CLIENT_ID INT, NAME VARCHAR(40), CITY VARCHAR(40))");
      st.execute("CREATE TABLE ORDERS(ORDER_ID INT, CLIENT_ID INT, ARTICLE_ID INT, AMOUNT INT)");
      try (PreparedStatement cli = c.prepareStatement("INSERT INTO CLIENTS VALUES(?, ?, ?)");
          PreparedStatement ped = c.prepareStatement("INSERT INTO ORDERS VALUES(?, ?, 7, ?)")) {
        for (Object[] cl : clientes) {
          // Each row must be {Integer, String, String}; any other type fails the cast.
          int id = (Integer) cl[0];
          cli.setInt(1, id);
          cli.setString(2, (String) cl[1]);
          cli.setString(3, (String) cl[2]);
          cli.execute();
          // Each client gets one order derived from its id, with article 7; for example, client 3
          // gets order 30 with amount 300.
          ped.setInt(1, id * 10);
          ped.setInt(2, id);
          ped.setInt(3, id * 100);
          ped.execute();
        }
      }
    }
    return new OrigenFisico("org.h2.Driver", url, "sa", "");
  }

  /** An implementation of VENTAS mapping every component column onto CLIENTS and ORDERS. */
  public static ImplementacionDominio implementacion(String nombre, DominioDatos ventas, OrigenFisico origen) {
    ImplementacionDominio impl = new ImplementacionDominio(nombre, origen);
    // Each row holds a component, its physical table, then pairs of domain column and physical
    // column.
    String[][] fisicos = {{"CLIENTES", "CLIENTS", "CLIENT_ID", "CLIENT_ID", "NOMBRE", "NAME", "CIUDAD", "CITY"},
        {"PEDIDOS", "ORDERS", "PEDIDO_ID", "ORDER_ID", "CLIENT_ID", "CLIENT_ID", "ARTICULO_ID", "ARTICLE_ID", "TOTAL", "AMOUNT"}};
    for (String[] f : fisicos) {
      ComponenteDominio comp = ventas.getComponente(f[0]);
      Map cols = new HashMap();
      // Starting at 2 and stepping by 2 walks the pairs (f[i], f[i+1]).
      for (int i = 2; i < f.length; i += 2) {
        // The key is the domain column's own name, upper-cased, and the value is the physical
        // column.
        cols.put(comp.getColumna(f[i]).getNombre().toUpperCase(), f[i + 1]);
      }
      // The column mapping and the physical table are set per component, under the component name.
      impl.setMapeo(f[0], cols);
      impl.setCompFisico(f[0], f[1]);
    }
    return impl;
  }
}
