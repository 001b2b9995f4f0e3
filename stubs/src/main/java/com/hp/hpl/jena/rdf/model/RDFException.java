/*
 * Stand-in for Jena 1's RDFException, which no served Jena 2 holds: the client's model code
 * still declares and catches it. Jena 2 reports RDF errors as JenaException.
 */
package com.hp.hpl.jena.rdf.model;

import com.hp.hpl.jena.shared.JenaException;

/**
 * An error while reading or writing RDF.
 */
public class RDFException extends JenaException {
}
