package support;

import static org.junit.jupiter.api.Assertions.assertTrue;

import comInfo.OrigenInformation;
import comInfo.PODInformation;
import coordinator.Coordinator;
import data.Metadata;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import torneLio.Direccion;

/** Starts the coordinator stand-in on a free loopback port, with the shipped catalog. */
public final class Loopback {
  public static final String IP = "127.0.0.1";

  public static int puertoLibre() throws Exception {
    try (ServerSocket s = new ServerSocket(0); DatagramSocket d = new DatagramSocket(s.getLocalPort())) {
      return s.getLocalPort();
    } catch (java.net.BindException e) {
      return puertoLibre();
    }
  }

  public static Coordinator coordinador(int puerto) throws Exception {
    Coordinator c = new Coordinator(IP, puerto, "../../stubs/domains.txt");
    assertTrue(c.iniciar());
    Thread t = new Thread(c);
    t.setDaemon(true);
    t.start();
    return c;
  }

  /** A domain of the shipped catalog, read as the coordinator reads it. */
  public static data.DominioDatos dominio(String nombre) throws Exception {
    return (data.DominioDatos) new Coordinator(IP, 0, "../../stubs/domains.txt").getDomainStructure(nombre).iterator().next();
  }

  /** A DSP's information with one implementation of VENTAS whose REGION metadata is given. */
  public static PODInformation infoPOD(String nombre, int puerto, String impl, String region) {
    PODInformation pi = new PODInformation(nombre, new Direccion(IP, puerto), puerto, true, 4, "Ana", "ana@x", "555");
    OrigenInformation oi = new OrigenInformation(impl, "VENTAS");
    Metadata md = new Metadata();
    md.setMetadata("region", region);
    oi.metadatos(md);
    pi.addInfoImplementacion(oi);
    return pi;
  }
}
