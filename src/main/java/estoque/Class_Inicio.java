package estoque;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Properties;

import variaveis.Class_Variaveis_Estoque;
import variaveis.Class_Variaveis_Plugins;

/**
 * Inicio do programa: idioma portugues (Brasil), configuracoes do arquivo estoque.properties e a
 * janela principal.
 */
public class Class_Inicio {

    public static void main(String[] args) throws IOException {
        // OS TEXTOS DE MOEDA E NUMEROS SAO LIDOS NO FORMATO "R$ 3,00" DOS DADOS COMPAT DO JAVA
        System.setProperty("java.locale.providers", "COMPAT,CLDR");
        Locale.setDefault(new Locale("pt", "BR"));
        Carregar_Configuracoes(args.length > 0 ? args[0] : "estoque.properties");
        java.awt.EventQueue.invokeLater(() -> new Interface_Principal().setVisible(true));
    }

    /**
     * Le o arquivo de configuracoes para as variaveis do estoque e dos plugins.
     */
    public static void Carregar_Configuracoes(String arquivo) throws IOException {
        Properties conf = new Properties();
        // Read as UTF-8, not the ISO-8859-1 that Properties.load assumes for a raw byte stream, so
        // accented values load as written; a missing file throws out to the caller.
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(arquivo), StandardCharsets.UTF_8)) {
            conf.load(in);
        }
        Class_Variaveis_Estoque.FB_HOST = conf.getProperty("FB_HOST");
        // A missing or non-numeric FB_PORTA or CASAS_DECIMAIS_QNT throws NumberFormatException and
        // leaves the fields set above in place; other missing keys simply become null.
        Class_Variaveis_Estoque.FB_PORTA = Integer.valueOf(conf.getProperty("FB_PORTA"));
        Class_Variaveis_Estoque.FB_LOCAL = conf.getProperty("FB_LOCAL");
        Class_Variaveis_Estoque.FB_RELATORIOS = conf.getProperty("FB_RELATORIOS");
        Class_Variaveis_Estoque.CAMINHO_SERVIDOR = conf.getProperty("CAMINHO_SERVIDOR");
        Class_Variaveis_Estoque.IMPRIME_DIRETO_ETIQUETA = conf.getProperty("IMPRIME_DIRETO_ETIQUETA");
        Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT = Integer.valueOf(conf.getProperty("CASAS_DECIMAIS_QNT"));
    }
}
