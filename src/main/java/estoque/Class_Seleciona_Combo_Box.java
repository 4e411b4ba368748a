/*
 * Keeps parallel name and id lists for product groups, subgroups and units, so combo boxes can
 * show names while a text field holds the matching id. Each Add method fills a combo box from the
 * database and rebuilds its pair of lists. The matching lookup method then turns a chosen name
 * into its id in the field. A lookup only finds names loaded by its Add method, and subgroups load
 * by the group id already in the field, so the order is group add, group lookup, subgroup add,
 * subgroup lookup. Every method catches errors and shows them in a dialog.
 */
package estoque;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class Class_Seleciona_Combo_Box {

    /**
     * Each NAMES_ list stays index-aligned with its IDS_ list: position i in both comes from the
     * same database row.
     */
    protected static List<String> NAMES_GRUPO = new ArrayList<>();
    protected static List<String> IDS_GRUPO = new ArrayList<>();
    protected static List<String> NAMES_SUBGRUPO = new ArrayList<>();
    protected static List<String> IDS_SUBGRUPO = new ArrayList<>();
    protected static List<String> NAMES_UNIDADE = new ArrayList<>();
    protected static List<String> IDS_UNIDADE = new ArrayList<>();

    protected static void ComboBoxGrupo(JTextField field, String filtro) {
        try {
            // indexOf returns the first match, so with duplicate names the id of the earliest
            // loaded row is written. The empty box entry is never in the list, so choosing it
            // clears the field.
            if (NAMES_GRUPO.contains(filtro)) {
                field.setText(IDS_GRUPO.get(NAMES_GRUPO.indexOf(filtro)));
            } else {
                field.setText("");
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    protected static void ComboBoxSubGrupo(JTextField field, String filtro) {
        try {
            if (NAMES_SUBGRUPO.contains(filtro)) {
                field.setText(IDS_SUBGRUPO.get(NAMES_SUBGRUPO.indexOf(filtro)));
            } else {
                field.setText("");
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    protected static void ComboBoxUnidade(JTextField field, String filtro) {
        try {
            if (NAMES_UNIDADE.contains(filtro)) {
                field.setText(IDS_UNIDADE.get(NAMES_UNIDADE.indexOf(filtro)));
            } else {
                field.setText("");
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    protected static void ComboBoxGrupoAdd(JComboBox box) {
        try {
            // The empty first item gives the box a no-selection choice; it goes only into the box,
            // not into NAMES_GRUPO.
            box.addItem("");
            NAMES_GRUPO.clear();
            IDS_GRUPO.clear();
            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_GRUPO_DESCR, PRODUTO_GRUPO_ID  from PRODUTOS_GRUPOS"); ResultSet rs = Pstmt.executeQuery();) {
                while (rs.next()) {
                    box.addItem(rs.getString(1));
                    NAMES_GRUPO.add(rs.getString(1));
                    IDS_GRUPO.add(rs.getString(2));
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    protected static void ComboBoxSubGrupoAdd(JComboBox box, JTextField field) {
        try {
            // Because the box is cleared first, a blank group field leaves the box empty, while
            // the subgroup lists keep their previous contents.
            box.removeAllItems();
            if (!field.getText().trim().isEmpty()) {
                box.addItem("");
                NAMES_SUBGRUPO.clear();
                IDS_SUBGRUPO.clear();
                try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_SUBGRUPO_DESCR, PRODUTO_SUBGRUPO_ID from PRODUTOS_SUBGRUPOS where PRODUTO_GRUPO_ID=?");) {
                    // Example: a group field of ' 3 ' is trimmed to '3', and only subgroups with
                    // PRODUTO_GRUPO_ID 3 are loaded.
                    Pstmt.setString(1, field.getText().trim());
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        while (rs.next()) {
                            box.addItem(rs.getString(1));
                            NAMES_SUBGRUPO.add(rs.getString(1));
                            IDS_SUBGRUPO.add(rs.getString(2));
                        }
                    }
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    protected static void ComboBoxUnidadeAdd(JComboBox box) {
        try {
            box.addItem("");
            NAMES_UNIDADE.clear();
            IDS_UNIDADE.clear();
            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_UN_SIGLA, PRODUTO_UN_ID from PRODUTOS_UNIDADES"); ResultSet rs = Pstmt.executeQuery();) {
                while (rs.next()) {
                    box.addItem(rs.getString(1));
                    NAMES_UNIDADE.add(rs.getString(1));
                    IDS_UNIDADE.add(rs.getString(2));
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

}
