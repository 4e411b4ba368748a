package variaveis;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

/**
 * Process-wide mutable state: every field is static and public, so any class can read or overwrite
 * it and all windows share the same values. Nothing here synchronizes access.
 */
public class Class_Variaveis_Estoque {
	
	/**
	 * Starts as 1, not null, so code reading it before login gets a number instead of a
	 * NullPointerException on unboxing.
	 */
	public static Integer USER_ID = 1;
	public static String USER_NAME = "";
	public static String VERSAO_SYS  = "";
	public static String DATA_VERSAO = "";
	/**
	 * Left null until assigned, unlike the empty-string fields beside it; callers must check for
	 * null.
	 */
	public static String SYSTEM_ID = null;
	public static String CNPJ_SYS  = "";
	public static Double ACRESCIMO_PRODUTO = 0.00;
	
	// VARIAVEIS RELATIVAS AO BANCO DE EMAIL SMTP
	public static String MAIL_SERVER = null;
	/**
	 * A boxed Integer that starts null, so unboxing it before it is set throws a
	 * NullPointerException.
	 */
	public static Integer MAIL_PORT = null;
	public static String MAIL_USER = null;
	public static String MAIL_PASS = null;
	public static boolean MAIL_SSL = false;
	public static boolean MAIL_TLS = false;
	

	// VARIAVEIS RELATIVAS AO BANCO DE DADOS - IP HOST - IP LOCAL - PORTA DO BD FIREBIRD
	public static String FB_HOST = null;
	public static String FB_LOCAL = null;
	public static Integer FB_PORTA = null;
	
	// CAMINHO ONDE FICA OS MODELOS PARA IMPRESSÃO DE REPORTS.
	public static String FB_RELATORIOS = null;
	
	// CAMINHO DO SERVIDOR ONDE FICA OS PONTOS EXTERNOS COMO FOTOS DE PRODUTOS,USUARIOS, TAMBEM O CN DO CERTIFICADO DIGITAL.
	public static String CAMINHO_SERVIDOR = "";
	
	// GRAVA SE A IMPRESSÃO DE ETIQUETAS É DIRETA
	public static String IMPRIME_DIRETO_ETIQUETA = "N";
	
	// GRAVA O SEBTIDO DO CODIGO REPETIDO DO PRODUTO PARA SER TESTADO NO MOMENTO DA CADASTRO DE ITENS.
	public static String CODIGO_REPETIDO = "N";
	
	// DEFINE O STOCK POR CONSULTA CUSTO OU VENDA - C ou V
	public static String STOCK_FOCO = "C";

	// INFORMAÇÃO ADICIONAL NA SAIDA GERAR ENTRADA DE SUCATAS
	public static String INF_ADD_SUCATA = "N";
	
	// REPLICAR FORMULÁRIO DE PRODUTOS ENTRE TODOS DO MESMO GRUPO EMPRESARIAL
	public static boolean REPLICAR_CADASTRO_PRODUTOS = false;
	
	// REGISTRO DODE SERÁ COLOCADA A CHAMADA DE RELATÓRIO DA TRANSFERENCIA
	public static JButton btn_nota_transferencia; 
	
	// LISTA DE IDS PARA TESTA FORMULÁRO DE LOGÍSTICA
	public static List <Integer> TRANSFERENCIA_ID = new ArrayList<Integer>(); 
	
	// CONTROLE DE ACESSOS
	
	public static boolean CON_ACES_ESTOQUE_NOVO = true;
	/**
	 * All access flags start true, so every action is allowed until something sets them false.
	 */
	public static boolean CON_ACES_ESTOQUE_EDITAR = true;
	public static boolean CON_ACES_ESTOQUE_REMOVER = true;
	public static boolean CON_ACES_ESTOQUE_IMOBILIZADOS = true;

}
