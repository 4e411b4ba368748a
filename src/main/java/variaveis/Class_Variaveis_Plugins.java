package variaveis;

/**
 * Variaveis dos plugins; o inicio do programa as carrega do arquivo de configuracao.
 */
public class Class_Variaveis_Plugins {

    // CASAS DECIMAIS DAS QUANTIDADES
    public static Integer CASAS_DECIMAIS_QNT = 3;

}
