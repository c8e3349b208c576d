package msg.coor;

import torneLio.Direccion;

import java.io.Serializable;
import java.util.AbstractList;

import msg.Mensaje;

import users.Usuario;

/** Mensaje que envía el COOR  a manera de respuesta a un
 * <code>MsgCoorGetMetadata</code>.
 * <P>
 * Mantiene los siguientes parámetros:
 * <ul>
 * 	<li>(0) La fila con los metadatos.
 * </ul>
 */
public class MsgCoorMetadataRow extends Mensaje  implements Serializable{

    public MsgCoorMetadataRow(String id, Usuario usuario, Direccion origen, Direccion destino, AbstractList parametros) {
	super(id, usuario, origen, destino, parametros);
    }
    /**
     * Reply only: processing it does nothing. MsgCoorGetMetadata puts the row from
     * getMetadatosImplementacion in parameter 0.
     */
    public void procesarCon(Object procesador) {

    }
}
