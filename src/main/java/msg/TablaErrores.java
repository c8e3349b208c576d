/*
 * Maps numeric error codes to English description text. The int constants are the codes, grouped
 * by range: 0 for success, 10 to 70 for cursors and data access, 200 to 220 for message transport,
 * 300 to 340 for users, the coordinator connection, domains and ranges, 400 to 470 for POD
 * registration and metadata, 500 to 520 for query evaluation, and 1000 for unexpected failures.
 * toString looks a code up in a static Hashtable that cargarTabla fills, and MsgError uses it for
 * the first line of its text.
 */
package msg;

import java.util.Hashtable;

public class TablaErrores {
    /**
     * Shared by all callers and replaced by a fresh table on each cargarTabla call, so it stays
     * null until the first lookup.
     */
    private static Hashtable tabla;
    
    /**
     * Codes travel as plain ints, such as the Integer first parameter of MsgError, so each value
     * must stay unique and keep a matching entry in cargarTabla.
     */
    public static final int OK                              = 0;
    
    public static final int MAXIMO_CURSORES_LOGICOS_ALCANZADO = 10;
    public static final int RESTRICCION_SEGURIDAD           = 30;
    public static final int APERTURA_CURSOR                 = 40;
    public static final int CURSOR_DESCONOCIDO              = 41;
    public static final int COLUMNA_DESCONOCIDA             = 42;
    public static final int COMPONENTE_DESCONOCIDO          = 43;
    public static final int ACCESO_DATOS                    = 50;
    public static final int AVANZANDO_CURSOR                = 60;
    public static final int CERRANDO_CURSOR                 = 61;
    public static final int OBTENIENDO_FILA                 = 62;
    public static final int SOLICITANDO_ESTADO              = 70;
    
    /**
     * Message transport codes; 215 sits between 210 and 220 in value but is registered last in
     * cargarTabla.
     */
    public static final int TRANSMITIENDO_MENSAJE           = 200;
    public static final int RECIBIENDO_MENSAJE              = 210;
    public static final int RESPUESTA_INVALIDA              = 215;
    public static final int ERROR_PARAMETROS                = 220;
    
    public static final int VALIDANDO_USUARIO               = 300;
    public static final int REGISTRANDO_USUARIO             = 310;
    public static final int CONEXION_COORDINADOR_NO_ESTABLECIDA = 320;
    public static final int DOMINIO_DESCONOCIDO             = 330;
    public static final int FUERA_DE_RANGO                  = 340;
    
    /**
     * POD registration and metadata codes; their texts refer to a POD as a DSP.
     */
    public static final int POD_DESCONOCIDO                 = 400;
    public static final int POD_YA_REGISTRADO               = 410;
    public static final int POD_NO_REGISTRADO               = 420;
    public static final int CUS_INVALIDO                    = 430;
    public static final int FALLA_ACTIVACION_POD            = 440;
    public static final int FALLA_DESACTIVACION_POD         = 450;
    public static final int IMPLEMENTACION_DESCONOCIDA      = 460;
    public static final int FALLA_CONSULTA_METADATOS        = 470;
    
    public static final int ERROR_SINTAXIS                  = 500;
    public static final int TIMEOUT                         = 510;
    public static final int EVALUACION_IMPOSIBLE            = 520;
    
    public static final int INESPERADO                      = 1000;
    
    /**
     * Holds no state, and every member that does work is static, so an instance serves only as a
     * handle for calling them.
     */
    public TablaErrores() {
    }
    
    /**
     * Returns the text for a code, or null when the code has no entry: toString(41) gives "Unknown
     * cursor" and toString(99) gives null. The table is rebuilt before each lookup.
     */
    public static String toString( int id ){
        cargarTabla();
        // Keys are boxed Integers, so the int is wrapped to match Hashtable's equals-based lookup.
        return (String) tabla.get( new Integer( id) );
    }
    
    /**
     * Builds a new table with one entry for each of the 33 code constants; a constant added
     * without a put here makes toString return null for it.
     */
    private static void cargarTabla(){
        // Capacity 100 with the default 0.75 load factor allows 75 entries before rehashing, well
        // above the 33 stored.
        tabla = new Hashtable(100);
        
        tabla.put( new Integer( OK ), new String( "OK" ) );
        
        tabla.put( new Integer( MAXIMO_CURSORES_LOGICOS_ALCANZADO   ), new String( "The limit of opened cursors has been reached"   ) );
        tabla.put( new Integer( RESTRICCION_SEGURIDAD               ), new String( "Security access restriction"                  ) );
        tabla.put( new Integer( APERTURA_CURSOR                     ), new String( "Cursor open failure"                          ) );
        tabla.put( new Integer( CURSOR_DESCONOCIDO                  ), new String( "Unknown cursor"                               ) );
        tabla.put( new Integer( COLUMNA_DESCONOCIDA                 ), new String( "Unknown column"                               ) );
        tabla.put( new Integer( COMPONENTE_DESCONOCIDO              ), new String( "Unknown component"                            ) );
        tabla.put( new Integer( ACCESO_DATOS                        ), new String( "Data access failure"                          ) );
        tabla.put( new Integer( AVANZANDO_CURSOR                    ), new String( "Cursor move failure"                          ) );  
        tabla.put( new Integer( CERRANDO_CURSOR                     ), new String( "Cursor close failure"                         ) );
        tabla.put( new Integer( OBTENIENDO_FILA                     ), new String( "Get row failure"                              ) );
        tabla.put( new Integer( SOLICITANDO_ESTADO                  ), new String( "Cursor getting status failure"                ) );
        
        tabla.put( new Integer( TRANSMITIENDO_MENSAJE               ), new String( "Sending message failure"                      ) );
        tabla.put( new Integer( RECIBIENDO_MENSAJE                  ), new String( "Getting message failure"                      ) );
        tabla.put( new Integer( ERROR_PARAMETROS                    ), new String( "Parameters failure"                           ) );
        
        // Lookup goes by key value, so the order of these puts has no effect on results.
        tabla.put( new Integer( INESPERADO                          ), new String( "Unexpected failure"                           ) );
        tabla.put( new Integer( VALIDANDO_USUARIO                   ), new String( "Invalid user"                                 ) );
        tabla.put( new Integer( REGISTRANDO_USUARIO                 ), new String( "User already registered"                      ) );
        
        tabla.put( new Integer( POD_DESCONOCIDO                     ), new String( "Unknown DSP"                                  ) );
        tabla.put( new Integer( POD_YA_REGISTRADO                   ), new String( "DSP already registered"                       ) );
        tabla.put( new Integer( POD_NO_REGISTRADO                   ), new String( "DSP not registered"                           ) );
        tabla.put( new Integer( CUS_INVALIDO                        ), new String( "Invalid subscription code"                    ) );
        tabla.put( new Integer( FALLA_ACTIVACION_POD                ), new String( "DSP could not be activated"                   ) );
        tabla.put( new Integer( FALLA_DESACTIVACION_POD             ), new String( "DSP could not be deactivated"                 ) );
        tabla.put( new Integer( IMPLEMENTACION_DESCONOCIDA          ), new String( "Unknown Domain Implementation"                ) );
        tabla.put( new Integer( CONEXION_COORDINADOR_NO_ESTABLECIDA ), new String( "Connection with Coordinator not established" ) );
        tabla.put( new Integer( FALLA_CONSULTA_METADATOS            ), new String( "Querying Metadata failure"                    ) );
        tabla.put( new Integer( DOMINIO_DESCONOCIDO                 ), new String( "Unknown Domain"                               ) );
        tabla.put( new Integer( FUERA_DE_RANGO                      ), new String( "Out of range"                                 ) );
        
        tabla.put( new Integer( ERROR_SINTAXIS                      ), new String( "Sintax error"                                 ) );
        tabla.put( new Integer( TIMEOUT                             ), new String( "Timeout"                                      ) );
        tabla.put( new Integer( EVALUACION_IMPOSIBLE                ), new String( "Unable to evaluate"                           ) );
        tabla.put( new Integer( RESPUESTA_INVALIDA                  ), new String( "Invalid response"                             ) );
    }
}
