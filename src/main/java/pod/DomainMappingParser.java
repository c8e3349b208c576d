/*
 * A SAX handler that reads a domain-mapping XML file, validated against its grammar, and checks it
 * against a given DominioDatos. It builds two maps: logical component name to physical name, and
 * logical component name to a map from logical attribute name to physical attribute name, with all
 * names upper-cased. startElement records the current element name, characters acts on the text
 * according to that name, and endElement clears it. A physical name must appear before its logical
 * partner, because the logical name's text is what stores the pair.
 */
package pod;

import data.ColumnInformation;
import data.ComponenteDominio;
import data.DominioDatos;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.xerces.parsers.SAXParser;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Implementa un parser SAX para extraer la información necesaria para
 * abordar el conjunto del dominio de datos.
 */
public class DomainMappingParser extends DefaultHandler {
	private XMLReader pParser;
	private String pXML;
	/**
	 * Name of the element whose text is being read, or an empty string between elements.
	 */
	private String pEstado = "";	
	
	/**
	 * Seeded at the first componentMapping element with every domain component mapped to an empty
	 * string, so unmapped components remain as keys with empty values.
	 */
	private Map pComponentes;
	/**
	 * Attribute map of the component read most recently; the same object is stored in
	 * pComponentesAtributos, so adding to it updates that map.
	 */
	private Map pAtributos;
	private Map pComponentesAtributos;
	
	private String componenteFisico;
	private String componenteLogico;
	private String atributoFisico;
	private String atributoLogico;
	
	/**
	 * Domain component of the latest componentL, used to check the attributeL names that follow
	 * it.
	 */
	private ComponenteDominio componente;
	
	private String pNombreMapeo;
	private DominioDatos pDom;
	private String pNombre;
	
	/**
	 * Only configures the parser; nothing is read until parse is called.
	 */
	public DomainMappingParser(String file, DominioDatos dom,String nombre) throws Exception {
		pParser		= new SAXParser();
		pParser.setContentHandler(this);
		pParser.setErrorHandler(this);
		pParser.setDTDHandler(this);
		// Validation against the DTD and XML Schema, combined with error and warning rethrowing
		// each problem, ends the parse at the first invalid construct.
		pParser.setFeature("http://xml.org/sax/features/validation", true);
		pParser.setFeature("http://apache.org/xml/features/validation/schema", true);
		// No resolver entidades generales externas
		pParser.setFeature("http://xml.org/sax/features/external-general-entities", false);
		pXML   	= file;
		pDom	= dom;
		pNombre = nombre;
	}
	
	/**
	 * Results are reset so that each call starts from empty maps; the getters return null if no
	 * componentMapping element was seen.
	 */
	public void parse() throws Exception {
		pComponentes = null;
		pAtributos = null;
		pComponentesAtributos = null;
		pNombreMapeo = "";
		pParser.parse(pXML);
	}
	
	public Map getComponents() {
		return pComponentes;
	}
	
	public Map getAttributes() {
		return pComponentesAtributos;
	}
	
	public String getMappingName() {
		return pNombreMapeo;
	}
	
	public void characters(char[] ch, int start, int length) throws SAXException {
		String s = new String(ch, start, length);
		if (pEstado.equalsIgnoreCase("name")) {
			pNombreMapeo = s;
			// The comparison ignores case: with an expected name "SALES", the text "sales" passes
			// and "other" throws. A null expected name skips the check.
			if(pNombre != null && !pNombre.equalsIgnoreCase(pNombreMapeo)) {
				throw new SAXException("Invalid DomainImplementation name: " + pNombreMapeo +
						    ". It must be "+pNombre);
			}
		}
		else if (pEstado.equalsIgnoreCase("componentP"))
			componenteFisico = s;
		else if (pEstado.equalsIgnoreCase("componentL")) {
			componenteLogico = s;
			componente = pDom.getComponente(componenteLogico);
			if (componente == null)
				throw new SAXException("Component "+componenteLogico+" does not exists in Domain "+pDom.nombre());
			// Pairs this logical name with the componentP text read before it.
			pComponentes.put(componenteLogico.toUpperCase(), componenteFisico.toUpperCase());
			// A new map per component, seeded with every column of the component mapped to an
			// empty string; the attributeL entries that follow fill it in.
			pAtributos = inicializarMapAtributos(pDom.getComponente(componenteLogico).columnas());
			pComponentesAtributos.put(componenteLogico.toUpperCase(), pAtributos);
		}
		else if (pEstado.equalsIgnoreCase("attributeP"))
			atributoFisico = s;
		else if (pEstado.equalsIgnoreCase("attributeL")) {
			atributoLogico = s;
			if(componente.getColumna(atributoLogico)== null) {
				throw new SAXException("Attribute "+atributoLogico+" does not exists in Component "+componenteLogico);
			}
			pAtributos.put(atributoLogico.toUpperCase(), atributoFisico.toUpperCase());
		}	
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		pEstado = qName;		
		// Seeding happens only once per parse, so several componentMapping elements add to the
		// same maps.
		if (pEstado.equalsIgnoreCase("componentMapping")) {
			if (pComponentes == null) {
				pComponentes = inicializarMapComponentes(pDom.componentes());
				pComponentesAtributos = new HashMap();
			}
		}		
	}
	
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// The indentation that follows a closed element is not its text.
		pEstado = "";
	}

	public void error(SAXParseException e) throws SAXException {
		throw e;
	}
	
	public void warning(SAXParseException e) throws SAXException {
		throw e;
	}
	
	/**
	 * Keys are the upper-cased component names, matching the upper-cased lookups made in
	 * characters.
	 */
	private Map inicializarMapComponentes(Collection c) {
		Iterator it = c.iterator();
		HashMap m = new HashMap(c.size());
		while(it.hasNext()) {
			ComponenteDominio cd = (ComponenteDominio)it.next();
			m.put(cd.nombre().toUpperCase(), "");
		}
		return m;
	}
	
	private Map inicializarMapAtributos(Collection c) {
		Iterator it = c.iterator();
		HashMap m = new HashMap(c.size());
		while(it.hasNext()) {
			ColumnInformation cl = (ColumnInformation)it.next();
			m.put(cl.getNombre().toUpperCase(), "");
		}
		return m;
	}
}
