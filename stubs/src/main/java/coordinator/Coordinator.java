// Stand-in for the coordinator server, another program of the distributed query system: a small
// working coordinator that serves the msg.coor messages from a domain catalog file, in memory.
// Usage: java -cp "target/dsp.jar:target/lib/*" coordinator.Coordinator IP PORT CATALOG
package coordinator;

import bwq.BWMetaQuery;
import comInfo.OrigenInformation;
import comInfo.PODInformation;
import data.Column;
import data.ColumnInformation;
import data.ComponenteDominio;
import data.ComponentsRelation;
import data.DominioDatos;
import data.DomainsRelation;
import data.Metadata;
import data.MetadataAttib;
import data.Row;
import excep.Excep_DominioDesconocido;
import excep.Excep_ImplementacionDesconocida;
import excep.coor.Excep_ActivacionPOD;
import excep.coor.Excep_CUSInvalido;
import excep.coor.Excep_PODDesconocido;
import excep.coor.Excep_PODNoRegistrado;
import excep.coor.Excep_PODYaRegistrado;
import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import msg.Mensaje;
import msg.ProcesadorMsgCoor;
import torneLio.Comunicador;
import util.Logger;
import util.ScreenLogger;

public class Coordinator implements ProcesadorMsgCoor, Runnable {
  private static final Pattern CONDICION = Pattern.compile("\\{([^}]+)\\}\\s*=\\s*'([^']*)'");

  private final List dominios = new ArrayList();
  private final List relaciones = new ArrayList();
  private final Map pods = new HashMap();
  private final Map cusPorPOD = new HashMap();
  private final List buffer = Collections.synchronizedList(new ArrayList());
  private final Comunicador pCom;
  private final Logger pLog = new ScreenLogger(4);
  private volatile boolean parar;

  public Coordinator(String ip, int puerto, String catalogo) throws Exception {
    cargarCatalogo(catalogo);
    pCom = new Comunicador(ip, puerto, buffer);
    pCom.setLogger(pLog);
  }

  public static void main(String[] args) throws Exception {
    if (args.length != 3) {
      System.err.println("Usage: coordinator.Coordinator IP PORT CATALOG");
      System.exit(2);
    }
    Coordinator c = new Coordinator(args[0], Integer.parseInt(args[1]), args[2]);
    if (!c.iniciar()) {
      System.err.println("Can't listen at " + args[0] + ":" + args[1]);
      System.exit(1);
    }
    c.run();
  }

  /** Starts listening; false when the port can't be taken. */
  public boolean iniciar() {
    pCom.start();
    return pCom.estaEscuchando();
  }

  public void detener() {
    parar = true;
    pCom.stop();
  }

  /** Takes each message from the buffer and lets it answer itself. */
  public void run() {
    while (!parar) {
      Mensaje m = buffer.isEmpty() ? null : (Mensaje) buffer.remove(0);
      if (m == null) {
        try {
          Thread.sleep(5);
        } catch (InterruptedException e) {
          return;
        }
        continue;
      }
      m.setLogger(pLog);
      try {
        m.procesarCon(this);
      } catch (Exception e) {
        pLog.log("Failure processing " + m.getClass().getName() + ": " + e, 1);
      }
    }
  }

  /**
   * One entry a line, fields split by '|', '#' starts a comment: DOMAIN|name, COMPONENT|name,
   * COLUMN|name|type|semantics|standard, METADATA|name|description|values,
   * RELATION|source|target|semantics|SRC=TGT,..., and
   * DOMAINRELATION|source domain|target domain|source|target|semantics|SRC=TGT,...
   */
  private void cargarCatalogo(String archivo) throws Exception {
    DominioDatos dom = null;
    ComponenteDominio comp = null;
    try (BufferedReader in = new BufferedReader(new FileReader(archivo))) {
      String linea;
      while ((linea = in.readLine()) != null) {
        int com = linea.indexOf('#');
        linea = (com < 0 ? linea : linea.substring(0, com)).trim();
        if (linea.length() == 0) {
          continue;
        }
        String[] f = linea.split("\\|", -1);
        for (int i = 0; i < f.length; i++) {
          f[i] = f[i].trim();
        }
        switch (f[0].toUpperCase()) {
          case "DOMAIN":
            dom = new DominioDatos(f[1]);
            dominios.add(dom);
            comp = null;
            break;
          case "COMPONENT":
            comp = new ComponenteDominio(dom.nombre(), f[1]);
            dom.componentes().add(comp);
            break;
          case "COLUMN":
            comp.columnas().add(new ColumnInformation(f[1], ColumnInformation.getIDTipo(f[2].toUpperCase()), f[3], f[4]));
            break;
          case "METADATA":
            ArrayList md = dom.metadatos();
            md.add(new MetadataAttib(f[1], f[2], f[3].length() == 0 ? null : new ArrayList(Arrays.asList(f[3].split("\\s*,\\s*")))));
            dom.setMetadatos(md);
            break;
          case "RELATION":
            dom.relaciones().add(relacion(f[1], f[2], f[3], f[4]));
            break;
          case "DOMAINRELATION":
            relaciones.add(new DomainsRelation(f[1], f[2], relacion(f[3], f[4], f[5], f[6])));
            break;
          default:
            throw new Exception("Unknown catalog entry: " + linea);
        }
      }
    }
  }

  private static ComponentsRelation relacion(String origen, String destino, String semantica, String atributos) {
    ComponentsRelation r = new ComponentsRelation(origen, destino, semantica);
    for (String par : atributos.split(",")) {
      String[] st = par.split("=");
      if (st.length == 2) {
        r.addAttributes(st[0].trim(), st[1].trim());
      }
    }
    return r;
  }

  private DominioDatos dominio(String nombre) throws Excep_DominioDesconocido {
    int i = dominios.indexOf(new DominioDatos(nombre.trim()));
    if (i < 0) {
      throw new Excep_DominioDesconocido(nombre);
    }
    return (DominioDatos) dominios.get(i);
  }

  private PODInformation pod(String nombre) throws Excep_PODNoRegistrado {
    PODInformation pi = (PODInformation) pods.get(nombre.toUpperCase());
    if (pi == null) {
      throw new Excep_PODNoRegistrado(nombre);
    }
    return pi;
  }

  public Comunicador getComunicador() {
    return pCom;
  }

  public synchronized String suscribirPOD(PODInformation infoPOD) throws Exception, Excep_PODYaRegistrado {
    String nombre = infoPOD.nombre().toUpperCase();
    if (pods.containsKey(nombre)) {
      throw new Excep_PODYaRegistrado(infoPOD.nombre());
    }
    String cus = UUID.randomUUID().toString();
    pods.put(nombre, infoPOD);
    cusPorPOD.put(nombre, cus);
    return cus;
  }

  public synchronized void modificarSuscripcionPOD(PODInformation newInfoPOD, String CUS) throws Exception, Excep_CUSInvalido, Excep_PODNoRegistrado {
    String nombre = pod(newInfoPOD.nombre()).nombre().toUpperCase();
    if (!cusPorPOD.get(nombre).equals(CUS)) {
      throw new Excep_CUSInvalido();
    }
    pods.put(nombre, newInfoPOD);
  }

  public synchronized void activarPOD(String nombrePOD, Map parameters) throws Excep_ActivacionPOD, Excep_PODNoRegistrado {
    PODInformation pi = pod(nombrePOD);
    try {
      pi.cambiarEstadoImplementaciones(OrigenInformation.ORIGEN_ACTIVO, parameters);
    } catch (Exception e) {
      throw new Excep_ActivacionPOD(e.toString());
    }
    pi.setEstado(PODInformation.POD_ACTIVO);
  }

  public synchronized void desactivarPOD(String nombrePOD) throws Excep_ActivacionPOD, Excep_PODNoRegistrado {
    PODInformation pi = pod(nombrePOD);
    pi.setEstado(PODInformation.POD_INACTIVO);
    try {
      pi.cambiarEstadoImplementaciones(OrigenInformation.ORIGEN_INACTIVO, null);
    } catch (Exception e) {
      throw new Excep_ActivacionPOD(e.toString());
    }
  }

  public Collection getDomainNames() {
    ArrayList nombres = new ArrayList();
    for (Object d : dominios) {
      nombres.add(((DominioDatos) d).nombre());
    }
    return nombres;
  }

  public synchronized Row getMetadatosImplementacion(String dominio, String implementacion, String nombrePOD) throws Exception {
    PODInformation pi = (PODInformation) pods.get(nombrePOD.toUpperCase());
    if (pi == null) {
      throw new Excep_PODDesconocido(nombrePOD);
    }
    DominioDatos dom = dominio(dominio);
    Map impls = (Map) pi.getInfoImplementaciones().get(dom.nombre().toUpperCase());
    OrigenInformation oi = impls == null ? null : (OrigenInformation) impls.get(implementacion.toUpperCase());
    if (oi == null) {
      throw new Excep_ImplementacionDesconocida(implementacion);
    }
    ArrayList columnas = new ArrayList();
    Metadata md = oi.metadatos();
    for (Iterator it = md == null ? Collections.emptyIterator() : md.iterator(); it.hasNext();) {
      String atributo = (String) it.next();
      columnas.add(new Column(atributo, md.getMetadata(atributo), ColumnInformation.getDescTipo(ColumnInformation.STRING_TYPE)));
    }
    return new Row(columnas);
  }

  public Collection getDomainsRelations() {
    return new ArrayList(relaciones);
  }

  public synchronized Collection getPODs(String domain) throws Excep_DominioDesconocido {
    DominioDatos dom = dominio(domain);
    ArrayList activos = new ArrayList();
    for (Object o : pods.values()) {
      PODInformation pi = (PODInformation) o;
      if (pi.getEstado() == PODInformation.POD_ACTIVO && pi.getInfoImplementaciones().containsKey(dom.nombre().toUpperCase())
          && !pi.getActiveImplForDomain(dom.nombre()).isEmpty()) {
        activos.add(pi);
      }
    }
    return activos;
  }

  public Collection getDomainStructure(String nombreDominio) throws Excep_DominioDesconocido {
    if (nombreDominio.trim().length() == 0) {
      return new ArrayList(dominios);
    }
    ArrayList uno = new ArrayList();
    uno.add(dominio(nombreDominio));
    return uno;
  }

  public synchronized Collection queryMetadatos(BWMetaQuery query) throws Exception, Excep_DominioDesconocido {
    DominioDatos dom = dominio(query.getDominio());
    Map condiciones = new HashMap();
    for (String c : query.getCondiciones().trim().split("\\s+AND\\s+")) {
      Matcher m = CONDICION.matcher(c.trim());
      if (!m.matches()) {
        throw new Exception("Invalid metadata condition: " + c.trim());
      }
      condiciones.put(m.group(1).trim(), m.group(2));
    }
    ArrayList resultado = new ArrayList();
    for (Object o : pods.values()) {
      PODInformation pi = (PODInformation) o;
      Map impls = (Map) pi.getInfoImplementaciones().get(dom.nombre().toUpperCase());
      if (impls == null) {
        continue;
      }
      for (Object i : impls.values()) {
        OrigenInformation oi = (OrigenInformation) i;
        if (oi.estado() == OrigenInformation.ORIGEN_ACTIVO && cumple(oi.metadatos(), condiciones)) {
          resultado.add(pi.nombre().toUpperCase() + "." + oi.nombre().toUpperCase());
        }
      }
    }
    return resultado;
  }

  private static boolean cumple(Metadata md, Map condiciones) {
    for (Object o : condiciones.entrySet()) {
      Map.Entry c = (Map.Entry) o;
      Object valor = md == null ? null : md.getMetadata((String) c.getKey());
      if (valor == null || !valor.toString().trim().equalsIgnoreCase((String) c.getValue())) {
        return false;
      }
    }
    return true;
  }
}
