package plugins;

/**
 * Documento com 3 casas decimais (peso, reducoes): "1250" -> "1,250".
 */
public class Class_Tres_Casas_Document extends Class_Dinheiro_Document {

    public Class_Tres_Casas_Document() {
        // The minus sign is dropped: "-1250" shows as "1,250".
        super(3, false);
    }
}
