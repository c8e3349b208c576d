/*
 * Abstract serializable message holding an ID, a user, source and destination addresses and a raw
 * parameter list, all set by the constructor, with only the source replaceable afterwards.
 * Subclasses give procesarCon its behavior, and print writes the header fields to standard output.
 */
package msg;

import torneLio.Direccion;

import java.io.Serializable;
import java.util.AbstractList;

import users.Usuario;

import util.Logger;
import util.ScreenLogger;

public abstract class Mensaje implements Serializable{
    private String pID;
    private Usuario pUsr;
    private Direccion pOri;
    private Direccion pDes;
    private AbstractList params;
    
    /**
     * Transient, so it is not serialized, and a deserialized message has null here until setLogger
     * is called.
     */
    private transient Logger pLog;
    
    public Mensaje ( String id, Usuario u, Direccion origen, Direccion destino, AbstractList p ){
        pID = id;
        pUsr = u;
        pOri = origen;
        pDes = destino;
        params = p;
        
        // Every newly constructed message starts with its own ScreenLogger, which setLogger can
        // replace.
        pLog = new ScreenLogger( 0 );
    }
    
    public Direccion origen(){ return pOri; }
    
    public Direccion destino(){ return pDes; }
    
    public String id(){ return pID; }
    
    public AbstractList parametros(){ return params; }
    
    public Usuario usuario(){ return pUsr; }
    
    public void origen( Direccion dir ){ pOri = dir; }
    
    public void setLogger( Logger lg ){ pLog = lg; }
    
    public Logger getLogger(){ return pLog; }
    
    /**
     * MsgExec calls this with its stored argument, either directly or on a new thread.
     */
    public abstract void procesarCon( Object args );
   
    public void print(){
        System.out.println( "Message = " + getClass().toString() );
        System.out.println( "     ID = " + id() );
        System.out.println( " Source = " + origen() );
        System.out.println( " Target = " + destino() );
        System.out.println( "   User = " + usuario() );
        System.out.println( "----------" );
    }
}
