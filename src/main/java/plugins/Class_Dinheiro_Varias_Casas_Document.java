package plugins;

/**
 * Documento do custo unitario, com 4 casas decimais: "19905" -> "1,9905".
 */
public class Class_Dinheiro_Varias_Casas_Document extends Class_Dinheiro_Document {

    public Class_Dinheiro_Varias_Casas_Document() {
        // With four places the digits "12" show as "0,0012".
        super(4, false);
    }
}
