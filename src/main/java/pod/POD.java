package pod;

import bwq.BWQuery;

import comInfo.CoordinatorInformation;
import comInfo.PODInformation;

import torneLio.Comunicador;
import torneLio.Direccion;

import data.CursorLogico;
import data.IDD;

import excep.Excep_DominioDesconocido;
import excep.data.Excep_CursorDesconocido;
import excep.data.Excep_Open;
import excep.pod.Excep_RestriccionSeguridad;
import excep.pod.Excep_ValidacionUsuario;

import java.net.InetAddress;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import msg.Mensaje;
import msg.MsgError;
import msg.ProcesadorMsgPod;
import msg.TablaErrores;
import msg.pod.MsgCLOpen;

import protocol.PodCoordinatorInterface;

import users.Acceso;
import users.Usuario;

import util.Logger;
import util.ScreenLogger;

public class POD implements Runnable, ProcesadorMsgPod {

    /**
     * [{CursorLogico}] - cursores lógicos abiertos en el POD
     */
    private Hashtable cursoresLogicosAbiertos;
    /**
     * [{Mensajes}] - mensajes recibidos por el POD a ejecutar
     */
    private Vector bufferMensajes;
    /**
     * {Mapa <String, IDD>} - Mapa con las interfaces de dominios soportadas
     * por el POD
     */
    private Map IDDs;
    /**
     * {Comunicador} - comunicador del POD utilizado para recibir/responder
     * mensajes de/a los clientes
     */
    private Comunicador pCom;
    /**
     * {boolean} - indica si se ha parado el POD
     */
    private volatile boolean parar;
    /**
     * {PODInformation} - información del POD
     */
    private PODInformation datosPOD;
    /**
     * {CoordinatorInformation} - información del coordinador
     */
    private CoordinatorInformation datosCoord;
    /**
     * {Boolean} - indica si el POD se ha iniciado satisfactoriamente
     */
    private volatile Boolean pIniciado;
    /**
     * {AdminUser} - administrador de usuarios y permisos
     */
    private AdminUser pAdmUsers;
    /**
     * {Acceso} - administrador de acceso para proveer los accesos autorizados
     * por usuario
     */
    private Acceso pAcceso;
    /**
     * {PODDispatcher} - despachador de solicitudes de consultas
     */
    private PODDispatcher pDispatcher;
    /**
     * {int} - tamaño máximo permitido para bloques de datos recuperados de los
     * cursores
     */
    private int pMaxBlockSize;
    /**
     * {Thread} - hilo de ejecución del POD
     */
    private Thread thLocal;
    /**
     * {Logger} - instancia para soporte de logs del POD
     */
    private transient Logger pLog;

    /**
     * Inicia el POD
     *
     * @param pi POD y sus interfaces soportadas
     * @param ci coordinador
     * @param usuarios gestor de usuarios
     * @param permisos gestor de accesibilidad de datos
     */
    public POD(PODInformation pi, CoordinatorInformation ci, AdminUser usuarios, Acceso permisos) {

        //defino los atributos
        this.datosPOD = pi;
        this.datosCoord = ci;
        this.bufferMensajes = new Vector();
        this.cursoresLogicosAbiertos = new Hashtable();
        this.IDDs = new HashMap();
        this.pAdmUsers = usuarios;
        if (this.pAdmUsers != null) {
            this.pAcceso = permisos;
        }
        this.infoPOD().setEstado(PODInformation.POD_INACTIVO);
        this.pIniciado = new Boolean(false);
        this.pDispatcher = new PODDispatcher(pi.maximoCursoresAbiertos(), this);
        this.pMaxBlockSize = 255;
        this.pLog = new ScreenLogger(0);
    }

    /**
     * Chequea la validez del usuario
     *
     * @param u usuario
     * @throws Excep_ValidacionUsuario error de validación de usuario
     */
    private void chequearUsuario(Usuario u) throws Excep_ValidacionUsuario {

        //si existe el usuario con id y clave ok
        if (this.pAdmUsers.existeUsuario(u)) {
            return;
        }

        //si existe sólo el login
        if (this.pAdmUsers.loginValido(u.getLogin())) {
            return;
        }

        //sino error
        throw new Excep_ValidacionUsuario(u.toString(),
                "Login does not exist");
    }

    /**
     * Indica si la seguridad está activada
     *
     * @return active indica si la seguridad está activada
     */
    private boolean seguridadActivada() {
        return (this.pAdmUsers != null || this.pAcceso != null);
    }

    /**
     * Obtiene el listado de implementaciones accesibles por usuario
     *
     * @param dominio nombre del dominio
     * @param u usuario
     * @param implementaciones implementaciones consideradas
     * @return implementaciones implementaciones accesibles
     */
    private Collection getImplementacionesAccesibles(String dominio, Usuario u,
            Collection implementaciones) {
        Collection accesibles;

        //si el acceso existe
        if (this.pAcceso != null) {
            this.pAcceso.setDominioActual(dominio);
            if (implementaciones.size() == 0) {
                accesibles = this.pAcceso.accesibles(u);
            } else {
                accesibles = this.pAcceso.accesibles(implementaciones, u);
            }
        } else {
            accesibles = new ArrayList();
        }
        return accesibles;
    }

    /**
     * Lanza el POD
     *
     * @return iniciado indica si se ha lanzado satisfactoriamente
     */
    public boolean start() {
        //libero memoria no usada
        Runtime.getRuntime().gc();

        //inicializo atributos
        this.parar = false;
        this.pIniciado = null;

        //lanzo el hilo local del POD
        this.thLocal = new Thread(this);
        this.thLocal.start();

        //espero que se indique si se ha lanzado satisfactoriamente
        while (this.pIniciado == null) {
            Thread.yield();
        }
        return this.pIniciado.booleanValue();
    }

    /**
     * Detiene el POD
     */
    public void stop() {
        //detengo el POD
        this.detener();

        //libero memoria no usada
        Runtime.getRuntime().gc();
    }

    /**
     * Ejecuta el comportamiento del hilo local del POD
     */
    public void run() {
        this.iniciar();
    }

    /**
     * Inicia el POD en el hilo local
     */
    private void iniciar() {
        String listenIP = "";
        this.pLog.log("Starting POD service...", 1);

        //obtengo dirección del listener
        try {
            listenIP = (this.datosPOD.hasSameIP()
                    ? this.datosPOD.direccion().ip()
                    : InetAddress.getLocalHost().getHostAddress());
        } catch (Exception e) {
        }

        //instancio el comunicador y lo lanzo
        this.pCom = new Comunicador(listenIP, this.datosPOD.direccion().port(),
                this.bufferMensajes);
        this.pCom.setLogger(this.pLog);
        this.pCom.start();

        //si hubo error levantando el comunicador lo considero como error de la operación
        if (!this.pCom.estaEscuchando()) {
            this.pIniciado = new Boolean(false);
            return;
        }

        //activo las implementaciones en el coordinador
        try {
            this.pLog.log("Activating implementations...", 2);
            this.activarImplementaciones();

            //fuerzo a asignar el logger a las IDDs de la implementación
            this.asignarLoggerIDD();
        } catch (Exception ex) {
            this.pIniciado = new Boolean(false);

            //detengo y libero el comunicador
            this.pCom.stop();
            this.pCom = null;

            this.pLog.log("Failure while activating implementations:\n"
                    + ex.toString(), 1);
            return;
        }

        //indico que el POD se ha iniciado satisfactoriamente
        this.pIniciado = new Boolean(true);
        this.parar = false;

        //actualizo el estado del POD
        this.infoPOD().setEstado(PODInformation.POD_ACTIVO);

        //levanto el sensor del POD
        int puerto = this.infoPOD().getPortUDP();
        Direccion dudp = new Direccion(this.infoPOD().direccion().ip(), puerto);
        PODSensor ps = new PODSensor(dudp);
        ps.setLogger(this.pLog);
        ps.start();

        //recorro la lista de mensajes entrantes para ejecutarlos
        Mensaje m;
        while (!this.parar) {
            //obtengo el primer mensaje
            m = this.buscarPrimerMensaje();

            //acondiciono el mensaje para ejecutarlo
            this.prepararEjecutar(m);

            //libero control
            Thread.yield();
        }

        //destruyo sensor
        ps.stop();
        ps = null;
        dudp = null;

        //destruyo hilo local
        this.thLocal = null;
    }

    /**
     * Detiene el POD
     */
    private void detener() {
        this.pLog.log("Ending POD service...", 1);
        this.parar = true;
        this.infoPOD().setEstado(PODInformation.POD_INACTIVO);

        //desactivo las implementaciones en el coordinador
        try {
            this.pLog.log("Deactivating implementations...", 2);
            this.desactivarImplementaciones();
        } catch (Exception ex) {
            this.pLog.log("Failure while deactivaring implementations: " + ex.toString(),
                    2);
        }

        //detengo y libero el comunicador
        this.pCom.stop();
        this.pCom = null;
    }

    /**
     * @return información del POD
     */
    private PODInformation infoPOD() {
        return this.datosPOD;
    }

    /**
     * @return información del coordinador
     */
    private CoordinatorInformation infoCoordinador() {
        return this.datosCoord;
    }

    /**
     * @return interfaces soportadas por el POD
     */
    private Map interfaces() {
        return this.IDDs;
    }

    /**
     * @return mensajes entrantes
     */
    private AbstractList mensajes() {
        return this.bufferMensajes;
    }

    /**
     * @return cursores actualmente abiertos
     */
    private Hashtable cursoresAbiertos() {
        return this.cursoresLogicosAbiertos;
    }

    /**
     * Define las interfaces de dominios soportadas por el POD
     *
     * @param interfaces interfaces
     */
    public void setInterfaces(Map interfaces) {
        this.IDDs = interfaces;
    }

    /**
     * Obtiene el primer mensaje cargado en el buffer de mensajes
     *
     * @return mensaje primer mensaje del buffer
     */
    private Mensaje buscarPrimerMensaje() {
        Mensaje m = null;

        //reintento hasta obtener un mensaje o hasta que se detenga el POD
        while (!this.parar) {
            try {
                if (this.bufferMensajes.size() > 0) {
                    m = (Mensaje) (this.bufferMensajes.get(0));
                    this.bufferMensajes.remove(0);
                    break;
                }
            } catch (Exception e) {
            }

            //si no hay mensaje o hubo error, libero control
            Thread.yield();
        }
        return m;
    }

    /**
     * Despacha el mensaje para su ejecución
     *
     * @param m mensaje a ejecutar
     */
    private void prepararEjecutar(Mensaje m) {
        MsgError me;
        me = null;

        try {
            //paso el logger del POD al mensaje a ejecutar
            m.setLogger(this.getLogger());

            //encolo el mensaje para su ejecución
            this.pDispatcher.encolar(m);
        } catch (Exception ee) {
            //si el mensaje es de solicitud de apertura de cursor y hubo error
            //por máximo de cursores abiertos notifico al cliente
            if (m instanceof MsgCLOpen && ee.toString().indexOf(TablaErrores.toString(TablaErrores.MAXIMO_CURSORES_LOGICOS_ALCANZADO)) > 0) {
                //respondo al mensaje con el error obtenido
                AbstractList l = new ArrayList();
                l.add(new Integer(TablaErrores.MAXIMO_CURSORES_LOGICOS_ALCANZADO));
                me = new MsgError(m.id(), m.usuario(), m.destino(), m.origen(), l);
                this.pCom.transmitir(me);
            }
        }
        me = null;
    }

    /**
     * Desactiva en el coordinador las implementaciones activas en el POD
     *
     * @throws Exception error al desactivar implementaciones
     */
    private void desactivarImplementaciones() throws Exception {
        PodCoordinatorInterface conCoord;

        conCoord = null;
        Exception ex = null;
        try {
            //me conecto con el coordinador para desactivar el POD
            conCoord = new PodCoordinatorInterface(null, this.datosCoord.direccion().ip(),
                    this.datosCoord.direccion().port());
            conCoord.conectar();

            //procesa la desactivación del POD en el Coordinador
            conCoord.desactivarPOD(this.datosPOD.nombre());
        } catch (Exception e) {
            ex = e;
        } finally {
            //me desconecto del coordinador para mejorar uso de recursos
            if (conCoord != null) {
                conCoord.desconectar();
            }

            //si hubo error lo propago
            if (ex != null) {
                throw ex;
            }
        }
        conCoord = null;
    }

    /**
     * Activa en el coordinador las implementaciones del POD
     *
     * @throws Exception error al activar implementaciones
     */
    private void activarImplementaciones() throws Exception {
        PodCoordinatorInterface conCoord;

        conCoord = null;
        Exception ex = null;
        try {
            //me conecto con el coordinador para activar el POD
            conCoord = new PodCoordinatorInterface(null, this.datosCoord.direccion().ip(),
                    this.datosCoord.direccion().port());
            conCoord.conectar();

            //obtengo las implementaciones activas del POD
            Map implementaciones = this.obtenerImplementacionesActivas();

            //notifico las implementaciones que se encuentran habilitadas al Coordinador
            if (implementaciones.size() > 0) {
                //le notifico al Coordinador qué Implementaciones atiende el POD
                conCoord.activarPOD(this.datosPOD.nombre(), implementaciones);
            }
        } catch (Exception e) {
            ex = e;
        } finally {
            //me desconecto del coordinador para mejorar uso de recursos
            if (conCoord != null) {
                conCoord.desconectar();
            }

            //si hubo error lo propago
            if (ex != null) {
                throw ex;
            }
        }
        conCoord = null;
    }

    /**
     * Obtiene el listado de implementaciones activas por dominio
     *
     * @return listado de implementaciones activas por dominio
     */
    private Map obtenerImplementacionesActivas() {
        Iterator itImpl, itDom;
        Map mapImpl;
        String nombreDom, nombreImpl;
        IDD aIDD;

        //arma el listado de implementaciones activas 
        mapImpl = new HashMap();
        for (itDom = this.IDDs.keySet().iterator(); itDom.hasNext();) {
            //recupero el nombre del dominio
            nombreDom = itDom.next().toString().toUpperCase();

            //obtengo la IDD del dominio
            aIDD = (IDD) (this.IDDs.get(nombreDom));

            //procesa sólo si la IDD se encuentra abierta
            if (aIDD.getEstado().equals(IDD.OPERATIVA)) {
                //si el dominio está activo recorro sus implementaciones y las agrego a la lista
                itImpl = aIDD.getImplementacionesEnEstado(IDD.ORI_CONSISTENTE).iterator();
                Collection colImpl = new ArrayList();

                //recorro las implementaciones a agregar
                while (itImpl.hasNext()) {
                    nombreImpl = (String) itImpl.next();
                    colImpl.add(nombreImpl);
                    this.pLog.log(nombreDom + ":" + nombreImpl, 2);
                }

                //la agrego al listado de implementaciones activas
                mapImpl.put(nombreDom, colImpl);
            }
        }

        //devuelvo las implementaciones activas
        return mapImpl;
    }

    /**
     * @return comunicador del POD
     */
    public Comunicador getComunicador() {
        return this.pCom;
    }

    /**
     * Abre un cursor lógico
     *
     * @param consulta consulta a abrir en el cursor lógico
     * @param origenes orígenes de datos
     * @param id cursor lógico
     * @param u usuario a abrir el cursor lógico
     * @throws Exception errores varios
     * @throws Excep_Open error de apertura del cursor
     * @throws Excep_DominioDesconocido error dominio no existente en el POD
     * @throws Excep_RestriccionSeguridad error por seguridad activa en el POD
     * @throws Excep_ValidacionUsuario error de validación de usuario
     */
    public void openCursor(BWQuery consulta, Collection origenes, String id, Usuario u) throws Exception,
            Excep_Open,
            Excep_DominioDesconocido,
            Excep_RestriccionSeguridad,
            Excep_ValidacionUsuario {
        CursorLogico cl;
        Collection origenesNoPerm = new ArrayList();
        Collection origenesPerm;
        IDD iddDom;

        //obtengo el nombre del dominio
        String nombreDom = consulta.getDominio().toUpperCase();

        //obtengo la IDD del dominio
        iddDom = (IDD) (this.interfaces().get(nombreDom));

        //si la IDD no existe en el sistema -> error
        if (iddDom == null) {
            throw new Excep_DominioDesconocido(nombreDom);
        }

        //si la seguridad esta activa
        origenesPerm = origenes;
        if (this.seguridadActivada()) {
            //obtengo listado de implementaciones accesibles por el usuario
            origenesPerm = this.getImplementacionesAccesibles(nombreDom, u, new ArrayList(origenes));
            //si no hay implementaciones accesibles -> error
            if (origenesPerm.size() == 0) {
                throw new Excep_RestriccionSeguridad(u == null ? "" : u.toString(),
                        "DomainImplementation",
                        "The user has not got permission over the required data", true);
            }

            //verifico si hay implementaciones irrestrictas
            Collection irrestrictas = this.pAcceso.getIrrestrictas(origenesPerm);

            //en caso contrario verifico credenciales de usuario
            if ((irrestrictas.size() != origenesPerm.size()) &&
                    (!this.pAdmUsers.passwordValido(u))) {
                throw new Excep_RestriccionSeguridad(u == null ? "" : u.toString(),
                        "DomainImplementation", "Invalid user password", true);
            }

            //si además existen origenes no permitidos los agrego a la lista de no permitidos
            if (origenes.size() > 0) {
                if (origenes.size() > origenesPerm.size()) {
                    origenesNoPerm = origenes;
                    origenesNoPerm.removeAll(origenesPerm);
                }
            }
        }

        //creo el nuevo cursor lógico
        cl = new CursorLogico(id);
        cl.setIDD(iddDom);

        //agrego las implementaciones accesibles por el usuario
        cl.setOrigenes((ArrayList) origenesPerm);

        //abro el cursor lógico
        cl.open(consulta);

        //agrego el cursor lógico a la lista
        this.cursoresLogicosAbiertos.put(id, cl);

        //si hay origenes no permitidos por el usuario notifico al cliente
        if (origenesNoPerm.size() > 0) {
            String noPerm = "The user has not got permission over the following objects:\n";
            noPerm += origenesNoPerm.toString();
            throw new Excep_RestriccionSeguridad(u == null ? "" : u.toString(),
                    "DomainImplementation", noPerm, false);
        }
    }

    /**
     * Avanza el cursor lógico indicado por id
     *
     * @param id id del cursor lógico
     * @param u usuario propietario del cursor lógico
     * @throws Exception excepciones varias
     * @throws Excep_CursorDesconocido cursor lógico inexistente en el POD
     */
    public void moveNextCursor(String id, Usuario u) throws Exception, Excep_CursorDesconocido {
        CursorLogico cl;

        //obtengo el cursor lógico
        cl = this.getCursorLogico(id);

        //error si no existe
        if (cl == null) {
            throw new Excep_CursorDesconocido(id);
        }

        //avanzo el cursor lógico
        cl.moveNext();
    }

    /**
     * Obtiene un bloque de filas de los datos recuperados por el cursor lógico
     * indicado por id
     *
     * @param id id del cursor lógico
     * @param u usuario propietario del cursor lógico
     * @param maxFilas máximo de filas a recuperar
     * @return rows filas de datos
     * @throws Exception excepciones varias
     * @throws Excep_CursorDesconocido cursor lógico inexistente en el POD
     */
    public List getRowCursor(String id, Usuario u, int maxFilas) throws Exception, Excep_CursorDesconocido {
        CursorLogico cl;
        List rows;
        int filas;

        //obtengo el cursor lógico
        cl = this.getCursorLogico(id);

        //error si no existe
        if (cl == null) {
            throw new Excep_CursorDesconocido(id);
        }

        //limito la cantidad de filas a recuperar
        filas = (maxFilas < 1 ? 1 : maxFilas);
        filas = (this.pMaxBlockSize < filas ? this.pMaxBlockSize : filas);

        //defino el buffer para almacenar las filas a recuperar
        rows = new ArrayList(filas);

        //recupero las filas
        while (filas > 0 && !cl.eof()) {
            //agrego la fila a los datos recuperados
            rows.add(cl.getRow());

            //avanzo el puntero
            filas--;
            if (filas > 0) {
                cl.moveNext();
            }
        }
        return rows;
    }

    /**
     * Indica si se encuentra en el fin de los datos recuperados por el cursor
     * lógico indicado por id
     *
     * @param id id del cursor lógico
     * @param u usuario propietario del cursor lógico
     * @return eof indica si se encuentra en el fin de los datos recuperados por
     * el cursor lógico
     * @throws Exception excepciones varias
     * @throws Excep_CursorDesconocido cursor lógico inexistente en el POD
     */
    public boolean esEOFCursor(String id, Usuario u) throws Exception, Excep_CursorDesconocido {
        CursorLogico cl = null;

        //obtengo el cursor lógico
        cl = this.getCursorLogico(id);

        //error si no existe
        if (cl == null) {
            throw new Excep_CursorDesconocido(id);
        }

        //obtengo si está en el final o no el cursor lógico
        return cl.eof();
    }

    /**
     * Cierra el cursor lógico indicado por id
     *
     * @param id id del cursor lógico
     * @param u usuario propietario del cursor lógico
     * @throws Exception excepciones varias
     * @throws Excep_CursorDesconocido cursor lógico inexistente en el POD
     */
    public void closeCursor(String id, Usuario u) throws Exception, Excep_CursorDesconocido {
        CursorLogico cl = null;

        //obtengo el cursor lógico
        cl = this.getCursorLogico(id);

        //error si no existe
        if (cl == null) {
            throw new Excep_CursorDesconocido(id);
        }

        //cierro el cursor lógico
        cl.close();

        //remuevo el cursor lógico de la tabla
        this.cursoresLogicosAbiertos.remove(id);

        //libero memoria no usada
        Runtime.getRuntime().gc();
    }

    /**
     * Chequea si el cursor lógico indicado por id existe
     *
     * @param id id del cursor lógico
     * @return existe indica si el cursor lógico indicado por id existe
     */
    public boolean existeCursorLogico(String id) {
        return this.getCursorLogico(id) != null;
    }

    /**
     * Obtiene el cursor lógico indicado por el id
     *
     * @param id cursor lógico
     * @return cl cursor lógico indicado por el id
     */
    private CursorLogico getCursorLogico(String id) {
        CursorLogico cl = null;
        cl = (CursorLogico) this.cursoresLogicosAbiertos.get(id);
        return cl;
    }

    /**
     * Define el tamaño máximo permitido del buffer de filas a recuperar de los
     * cursores lógicos
     *
     * @param bl tamaño del buffer de filas a recuperar
     */
    public void setMaxBlockSize(int bl) {
        this.pMaxBlockSize = (bl < 1 ? 1 : bl);
    }

    /**
     * Obtiene el tamaño máximo permitido del buffer de filas a recuperar de los
     * cursores lógicos
     *
     * @return tamaño del buffer de filas a recuperar
     */
    public int getMaxBlockSize() {
        return this.pMaxBlockSize;
    }

    /**
     * Define un nuevo logger
     *
     * @param l logger
     */
    public void setLogger(Logger l) {
        this.pLog = null;
        this.pLog = l;
    }

    /**
     * Obtiene el logger actual del POD
     *
     * @return logger
     */
    public Logger getLogger() {
        return this.pLog;
    }

    /**
     * Asigna el logger actual del POD a las IDDs
     */
    private void asignarLoggerIDD() {
        Iterator it = this.IDDs.values().iterator();
        while (it.hasNext()) {
            ((IDD) it.next()).setLogger(this.pLog);
        }
    }
}
