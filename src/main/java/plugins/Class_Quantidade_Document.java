package plugins;

import variaveis.Class_Variaveis_Plugins;

/**
 * Documento de quantidades, com CASAS_DECIMAIS_QNT casas decimais; o sinal de menos fica:
 * "-12500" -> "-12,500" com 3 casas.
 */
public class Class_Quantidade_Document extends Class_Dinheiro_Document {

    public Class_Quantidade_Document() {
        // Read when the document is built. A null setting throws here.
        super(Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT, true);
    }
}
