/*
 * Partial JAXB mapping of an NFe element. Nested static classes follow the path infNFe → ide, emit
 * (with its address as TEnderEmi) and total → ICMSTot, keeping the model, the note number, the
 * issuer's identity and the total value, all as strings. Elements not mapped here are skipped when
 * unmarshalling, and every class exposes getters only.
 */
package nfe.envio.br.inf.portalfiscal.nfe;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * Elemento NFe e o seu infNFe.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class TNFe {

    @XmlElement(name = "infNFe")
    protected InfNFe infNFe;

    public InfNFe getInfNFe() {
        return infNFe;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    public static class InfNFe {

        /**
         * Id is read from an attribute of infNFe, not from a child element.
         */
        @XmlAttribute(name = "Id")
        protected String id;
        protected Ide ide;
        protected Emit emit;
        protected Total total;

        public String getId() {
            return id;
        }

        public Ide getIde() {
            return ide;
        }

        public Emit getEmit() {
            return emit;
        }

        public Total getTotal() {
            return total;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        public static class Ide {

            protected String mod;
            /**
             * The explicit name is needed because the field nnf and the element nNF differ in
             * case.
             */
            @XmlElement(name = "nNF")
            protected String nnf;

            public String getMod() {
                return mod;
            }

            public String getNNF() {
                return nnf;
            }
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        public static class Emit {

            /**
             * CNPJ and CPF are both mapped. Whichever one is absent from the XML stays null.
             */
            @XmlElement(name = "CNPJ")
            protected String cnpj;
            @XmlElement(name = "CPF")
            protected String cpf;
            protected String xNome;
            protected String xFant;
            protected TEnderEmi enderEmit;
            @XmlElement(name = "IE")
            protected String ie;

            public String getCNPJ() {
                return cnpj;
            }

            public String getCPF() {
                return cpf;
            }

            public String getXNome() {
                return xNome;
            }

            public String getXFant() {
                return xFant;
            }

            public TEnderEmi getEnderEmit() {
                return enderEmit;
            }

            public String getIE() {
                return ie;
            }
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        public static class Total {

            /**
             * The field name differs in case from ICMSTot, so the element is named explicitly.
             */
            @XmlElement(name = "ICMSTot")
            protected ICMSTot icmsTot;

            public ICMSTot getICMSTot() {
                return icmsTot;
            }

            @XmlAccessorType(XmlAccessType.FIELD)
            public static class ICMSTot {

                /**
                 * The note total is kept as the raw XML text, so callers must parse it to use it
                 * as a number.
                 */
                protected String vNF;

                public String getVNF() {
                    return vNF;
                }
            }
        }
    }
}
