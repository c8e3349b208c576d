package support;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import bwq.BWQuery;
import data.Row;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import msg.Mensaje;
import msg.MsgError;
import msg.MsgPing;
import msg.pod.MsgCLClose;
import msg.pod.MsgCLEOF;
import msg.pod.MsgCLGetRow;
import msg.pod.MsgCLMoveNext;
import msg.pod.MsgCLOpen;
import msg.pod.MsgCLSiEOF;
import torneLio.Comunicador;
import torneLio.Direccion;
import users.Usuario;

/** A client's conversation with a started DSP over torneLio, one answer per request. */
public final class Sesion {
  private final Vector buffer = new Vector();
  private final Comunicador com = new Comunicador(buffer);
  private final Direccion pod;
  private int ids;

  public Sesion(int puerto) {
    pod = new Direccion(Loopback.IP, puerto);
  }

  public Mensaje pedir(Mensaje m) throws Exception {
    assertTrue(com.transmitir(m));
    long inicio = System.currentTimeMillis();
    while (buffer.isEmpty()) {
      if (System.currentTimeMillis() - inicio > 10000) {
        fail("No answer to " + m.getClass().getSimpleName());
      }
      Thread.sleep(2);
    }
    return (Mensaje) buffer.remove(0);
  }

  /** Opens a cursor; the answer is the MsgOK or MsgError of MsgCLOpen. */
  public Mensaje abrir(String id, String consulta, Usuario u, List origenes) throws Exception {
    ArrayList params = new ArrayList();
    params.add(new BWQuery(consulta));
    if (origenes != null) {
      params.add(new ArrayList(origenes));
    }
    return pedir(new MsgCLOpen(id, u, null, pod, params));
  }

  /** Reads every row of an open cursor as the example client does, then closes it. */
  public List<Row> filas(String id, Usuario u) throws Exception {
    List<Row> filas = new ArrayList<>();
    while (!(pedir(new MsgCLEOF(id, u, null, pod, null)) instanceof MsgCLSiEOF)) {
      ArrayList max = new ArrayList();
      max.add(1);
      filas.addAll(pedir(new MsgCLGetRow(id, u, null, pod, max)).parametros());
      pedir(new MsgCLMoveNext(id, u, null, pod, null));
    }
    pedir(new MsgCLClose(id, u, null, pod, null));
    return filas;
  }

  /** The whole query; a MsgError on opening fails the test. */
  public List<Row> consultar(String consulta, Usuario u, List origenes) throws Exception {
    String id = "cursor" + (++ids) + System.nanoTime();
    Mensaje r = abrir(id, consulta, u, origenes);
    if (r instanceof MsgError) {
      fail(r.toString());
    }
    return filas(id, u);
  }

  public Direccion direccion() {
    return pod;
  }

  /** Pings a UDP port as the coordinator does; null when nothing answers within a second. */
  public static Mensaje ping(int puertoUDP) throws Exception {
    Vector respuestas = new Vector();
    lanviZo.Comunicador udp = new lanviZo.Comunicador(Loopback.IP, 0, respuestas);
    udp.start();
    try {
      udp.transmitir(new MsgPing("ping", null, null, new Direccion(Loopback.IP, puertoUDP), null));
      for (int i = 0; i < 100 && respuestas.isEmpty(); i++) {
        Thread.sleep(10);
      }
      return respuestas.isEmpty() ? null : (Mensaje) respuestas.get(0);
    } finally {
      udp.cerrar();
    }
  }
}
