/*
 * JAXB binding for the issuer's address inside emit. With field access, each child element is read
 * from the field of the same name, except UF and CEP, which are mapped explicitly. The class has
 * only getters, so values come from unmarshalling.
 */
package nfe.envio.br.inf.portalfiscal.nfe;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * Endereco do emitente (enderEmit).
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class TEnderEmi {

    protected String xLgr;
    protected String nro;
    protected String xCpl;
    protected String xBairro;
    protected String cMun;
    protected String xMun;
    /**
     * Without the annotation JAXB would look for an element named uf, because element names are
     * case-sensitive.
     */
    @XmlElement(name = "UF")
    protected String uf;
    @XmlElement(name = "CEP")
    protected String cep;
    protected String fone;

    public String getXLgr() {
        return xLgr;
    }

    public String getNro() {
        return nro;
    }

    public String getXCpl() {
        return xCpl;
    }

    public String getXBairro() {
        return xBairro;
    }

    public String getCMun() {
        return cMun;
    }

    public String getXMun() {
        return xMun;
    }

    public String getUF() {
        return uf;
    }

    public String getCEP() {
        return cep;
    }

    public String getFone() {
        return fone;
    }
}
