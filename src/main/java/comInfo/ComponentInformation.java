package comInfo;

import java.io.Serializable;

/**
 * Información general acerca de cada una de las "herramientas"
 * que componen el sistema BluWindow
 */
public abstract class ComponentInformation implements Serializable
{
    private String nombreComponente;

    public ComponentInformation(String n)
    {
        nombreComponente = n;
    }

    /**
     * Devuelve el nombre del componente sobre el cual se obtuvo esta información
     */
    public String nombre()
    {
        return nombreComponente;
    }
}
