/*
 * JAXB binding for the nfeProc root element. Unmarshalling an authorized NF-e file fills the one
 * NFe child, which getNFe returns, or null when that element is absent.
 */
package nfe.envio.br.inf.portalfiscal.nfe;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Raiz nfeProc da NF-e autorizada.
 */
@XmlRootElement(name = "nfeProc")
@XmlAccessorType(XmlAccessType.FIELD)
public class TNfeProc {

    @XmlElement(name = "NFe")
    protected TNFe nFe;

    public TNFe getNFe() {
        return nFe;
    }
}
