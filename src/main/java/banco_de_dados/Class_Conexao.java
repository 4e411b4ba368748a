/*
 * Opens a JDBC connection to a Firebird database, building the URL from the host, port and
 * database path held in Class_Variaveis_Estoque, and shows any driver or connection error in a
 * dialog instead of throwing it.
 */
package banco_de_dados;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import javax.swing.JOptionPane;

import variaveis.Class_Variaveis_Estoque;

public class Class_Conexao {
    //informacao da conexao com o banco!
    private static final String user = "SYSDBA";
    private static final String password = "DB_PASSWORD_PLACEHOLDER";
    private static final String driverName = "org.firebirdsql.jdbc.FBDriver";
    
    public static Connection GetConnection(){
        Connection conn = null;
        
        try{
            Class.forName(driverName);
            // The URL has the form host/port:path, and lc_ctype=WIN1252 sets the connection
            // character set; if loading the driver or connecting fails, conn stays null and
            // callers get null back.
            conn = DriverManager.getConnection("jdbc:firebirdsql:"+Class_Variaveis_Estoque.FB_HOST+"/"+Class_Variaveis_Estoque.FB_PORTA+":"+Class_Variaveis_Estoque.FB_LOCAL+"?lc_ctype=WIN1252",user,password);
        }catch(ClassNotFoundException | SQLException e){
            JOptionPane.showMessageDialog(null, e.toString());
        }
        
        return conn;
    }
}
