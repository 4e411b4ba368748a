/**
 * Classes JAXB do arquivo da NF-e autorizada (nfeProc), somente com os campos lidos pela importacao.
 */
@javax.xml.bind.annotation.XmlSchema(namespace = "http://www.portalfiscal.inf.br/nfe", elementFormDefault = javax.xml.bind.annotation.XmlNsForm.QUALIFIED)
package nfe.envio.br.inf.portalfiscal.nfe;
