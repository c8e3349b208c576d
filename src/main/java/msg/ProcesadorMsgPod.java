/*
 * Contract for cursor-based data requests: a cursor is opened under an ID the caller passes in,
 * then moved, read, tested for end and closed by that same ID, with a Usuario supplied on every
 * call. Only openCursor declares security-restriction and user-validation failures; the later
 * calls declare Excep_CursorDesconocido.
 */
package msg;

import bwq.BWQuery;

import excep.Excep_DominioDesconocido;
import excep.data.Excep_CursorDesconocido;
import excep.data.Excep_Open;
import excep.pod.Excep_RestriccionSeguridad;
import excep.pod.Excep_ValidacionUsuario;

import java.util.Collection;
import java.util.List;

import users.Usuario;

public interface ProcesadorMsgPod extends ProcesadorMsg{
    public void openCursor(BWQuery datosQuery, Collection params, String cursorID, Usuario user ) throws Exception, Excep_Open, Excep_DominioDesconocido, Excep_RestriccionSeguridad, Excep_ValidacionUsuario;
    public void moveNextCursor( String cursorID, Usuario user ) throws Exception, Excep_CursorDesconocido;
    public List getRowCursor(String cursorID, Usuario user, int rows) throws Exception, Excep_CursorDesconocido;
    public boolean esEOFCursor( String cursorID, Usuario user ) throws Exception, Excep_CursorDesconocido;
    public void closeCursor( String cursorID, Usuario user ) throws Exception, Excep_CursorDesconocido;
}
