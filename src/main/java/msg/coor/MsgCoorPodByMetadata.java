package msg.coor;

import torneLio.Direccion;

import java.io.Serializable;
import java.util.AbstractList;

import msg.Mensaje;

import users.Usuario;

/** Respuesta al mensaje de <code>MsgCoorQueryMetadata</code>.
 * <P>
 * Mantiene las implementaciones de dominio encontradas en los 
 * siguientes parámetros.
 * <UL>
 * <LI>(0-...) Implementaciones de dominio que cumplen los metadatos.
 * </UL>
 */

public class MsgCoorPodByMetadata extends Mensaje  implements Serializable {
	
   public MsgCoorPodByMetadata(String id, Usuario usuario, Direccion origen, Direccion destino, AbstractList parametros) {
	super(id, usuario, origen, destino, parametros);
 }

   /**
    * Reply only: processing it does nothing. Each parameter is one result of queryMetadatos; the
    * list is empty when nothing matched.
    */
   public void procesarCon(Object procesador) {

   }
	
  }
