// Example client of the distributed query system (the real clients are other programs): asks the
// coordinator through protocol.CoordinatorInterface, queries a started DSP over torneLio and pings
// it over lanviZo, printing what comes back. A refusal prints its text and exits non-zero.
// Usage: java -cp "target/dsp.jar:target/lib/*" client.Client COMMAND ...
package client;

import bwq.BWMetaQuery;
import bwq.BWQuery;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Vector;
import msg.Mensaje;
import msg.MsgError;
import msg.MsgOK;
import msg.MsgPing;
import msg.TablaErrores;
import msg.pod.MsgCLClose;
import msg.pod.MsgCLEOF;
import msg.pod.MsgCLGetRow;
import msg.pod.MsgCLMoveNext;
import msg.pod.MsgCLOpen;
import msg.pod.MsgCLSiEOF;
import protocol.CoordinatorInterface;
import torneLio.Direccion;
import users.Usuario;

public class Client {
  private static final long ESPERA = 30 * 1000;

  public static void main(String[] args) {
    try {
      String cmd = args[0];
      if (cmd.equals("query")) {
        Usuario u = args.length > 4 ? new Usuario(args[4], args[5]) : null;
        List origenes = args.length > 6 ? new ArrayList(Arrays.asList(args[6].split(","))) : null;
        query(args[1], Integer.parseInt(args[2]), args[3], u, origenes);
      } else if (cmd.equals("ping")) {
        ping(args[1], Integer.parseInt(args[2]));
      } else {
        coordinador(cmd, args);
      }
    } catch (ArrayIndexOutOfBoundsException e) {
      System.err.println("Usage: client.Client domains|domain|relations|pods|metadata|metaquery|query|ping IP PORT ...");
      System.exit(2);
    } catch (Exception e) {
      System.err.println(e.getMessage() != null ? e.getMessage() : e);
      System.exit(1);
    }
    System.exit(0);
  }

  private static void coordinador(String cmd, String[] args) throws Exception {
    CoordinatorInterface coord = new CoordinatorInterface(null, args[1], Integer.parseInt(args[2]));
    coord.conectar();
    try {
      switch (cmd) {
        case "domains":
          imprimir(coord.getNombreDominios());
          break;
        case "domain":
          System.out.println(describir(coord.getDominio(args[3])));
          break;
        case "relations":
          for (Object o : coord.getRelacionesDominios()) {
            data.DomainsRelation r = (data.DomainsRelation) o;
            data.ComponentsRelation c = r.getCompRelation();
            System.out.println(r.getSource() + " -> " + r.getTarget() + ": " + c.getSource() + " -> " + c.getTarget()
                + " (" + c.getSemantic() + ") " + c.getSourceAttributes() + " -> " + c.getTargetAttributes());
          }
          break;
        case "pods":
          for (Object o : coord.getPods(args[3])) {
            comInfo.PODInformation pi = (comInfo.PODInformation) o;
            System.out.println(pi.nombre() + " " + pi.direccion() + " UDP " + pi.getPortUDP());
          }
          break;
        case "metadata":
          System.out.print(coord.getMetadatosImplementacion(args[3], args[4], args[5]));
          break;
        case "metaquery":
          imprimir(coord.queryPorMetadatos(new BWMetaQuery(args[3])));
          break;
        default:
          throw new ArrayIndexOutOfBoundsException();
      }
    } finally {
      coord.desconectar();
    }
  }

  private static String describir(data.DominioDatos d) {
    StringBuilder s = new StringBuilder("DOMAIN " + d.nombre() + "\n");
    for (Object c : d.componentes()) {
      data.ComponenteDominio comp = (data.ComponenteDominio) c;
      s.append("  COMPONENT ").append(comp.nombre()).append("\n");
      for (Object col : comp.columnas()) {
        data.ColumnInformation ci = (data.ColumnInformation) col;
        s.append("    ").append(ci.getNombre()).append(" ").append(ci.getDescTipo()).append("\n");
      }
    }
    for (Object m : d.metadatos()) {
      data.MetadataAttib ma = (data.MetadataAttib) m;
      s.append("  METADATA ").append(ma.getNombre()).append(ma.getValores() == null ? "" : " " + ma.getValores()).append("\n");
    }
    for (Object r : d.relaciones()) {
      data.ComponentsRelation cr = (data.ComponentsRelation) r;
      s.append("  RELATION ").append(cr.getSource()).append(" -> ").append(cr.getTarget()).append("\n");
    }
    return s.toString();
  }

  private static void imprimir(Collection c) {
    for (Object o : c) {
      System.out.println(o);
    }
  }

  /** Opens a cursor for the query, prints every row, and closes it. */
  private static void query(String ip, int puerto, String consulta, Usuario u, List origenes) throws Exception {
    Vector buffer = new Vector();
    torneLio.Comunicador com = new torneLio.Comunicador(buffer);
    Direccion pod = new Direccion(ip, puerto);
    String id = "client" + System.currentTimeMillis();
    ArrayList params = new ArrayList();
    params.add(new BWQuery(consulta));
    if (origenes != null) {
      params.add(origenes);
    }
    Mensaje r = pedir(com, buffer, new MsgCLOpen(id, u, null, pod, params));
    if (r.parametros() != null && !r.parametros().isEmpty()) {
      System.err.println("Warning: " + new MsgError(id, u, null, null, r.parametros()));
    }
    while (!(pedir(com, buffer, new MsgCLEOF(id, u, null, pod, null)) instanceof MsgCLSiEOF)) {
      ArrayList max = new ArrayList();
      max.add(Integer.valueOf(1));
      for (Object fila : pedir(com, buffer, new MsgCLGetRow(id, u, null, pod, max)).parametros()) {
        System.out.println(fila);
      }
      pedir(com, buffer, new MsgCLMoveNext(id, u, null, pod, null));
    }
    pedir(com, buffer, new MsgCLClose(id, u, null, pod, null));
  }

  /** Sends one message and waits for its answer; a MsgError throws with its text. */
  private static Mensaje pedir(torneLio.Comunicador com, List buffer, Mensaje m) throws Exception {
    if (!com.transmitir(m)) {
      throw new Exception("Can't reach " + m.destino());
    }
    long inicio = System.currentTimeMillis();
    while (buffer.isEmpty()) {
      if (System.currentTimeMillis() - inicio > ESPERA) {
        throw new Exception(TablaErrores.toString(TablaErrores.RECIBIENDO_MENSAJE));
      }
      Thread.sleep(5);
    }
    Mensaje r = (Mensaje) buffer.remove(0);
    if (r instanceof MsgError) {
      throw new Exception(r.toString());
    }
    return r;
  }

  /** Sends a PING as the coordinator does and prints the answer. */
  private static void ping(String ip, int puerto) throws Exception {
    Vector buffer = new Vector();
    lanviZo.Comunicador com = new lanviZo.Comunicador("127.0.0.1", 0, buffer);
    com.start();
    try {
      com.transmitir(new MsgPing("ping" + System.currentTimeMillis(), null, null, new Direccion(ip, puerto), null));
      long inicio = System.currentTimeMillis();
      while (buffer.isEmpty()) {
        if (System.currentTimeMillis() - inicio > 5000) {
          throw new Exception("No answer from " + ip + ":" + puerto);
        }
        Thread.sleep(5);
      }
      Mensaje r = (Mensaje) buffer.get(0);
      System.out.println(r instanceof MsgOK ? "OK" : r.getClass().getSimpleName());
    } finally {
      com.cerrar();
    }
  }
}
