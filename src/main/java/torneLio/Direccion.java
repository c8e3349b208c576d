/*
 * Network endpoint made of an IP or host text and a port, where two endpoints match when the text
 * matches regardless of case and the ports are equal.
 */
package torneLio;

import java.io.Serializable;

public class Direccion implements Serializable
{
    // The value computed before equals and hashCode were added, so messages keep their form.
    private static final long serialVersionUID = -2932268649679030190L;

    String dir;
    int puerto;

    public Direccion(String d, int p)
    {
        dir = d;
        puerto = p;
    }

    public String ip()
    {
        return dir;
    }

    public int port()
    {
        return puerto;
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof Direccion))
            return false;
        Direccion d = (Direccion)o;
        return (ip().equalsIgnoreCase(d.ip())&&(port()==d.port()));
    }

    /**
     * Lowercases the text before hashing so objects that equals treats as the same also hash
     * alike, for example "HOST":80 and "host":80.
     */
    public int hashCode()
    {
        return ip().toLowerCase().hashCode()*31+port();
    }

    public String toString()
    {
        return (dir+":"+puerto);
    }
}
