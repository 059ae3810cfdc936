/*
 * Tests the lazy list and the browser columns of the client viewer. It covers sorting, paging and
 * column filters on load, a row count that follows the last load, and row keys by uuid. It also
 * covers the one-row placeholder for an empty result, generic search across the chosen filter
 * columns, and column selection and reordering. Finally it checks moving the table to the selected
 * row's page and the sort field lookups of SistemaBase.
 */
package utils.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.primefaces.component.api.DynamicColumn;
import org.primefaces.component.api.UIColumn;
import org.primefaces.component.columns.Columns;
import org.primefaces.component.datatable.DataTable;
import org.primefaces.model.SortOrder;

import exemplo.Cliente;
import exemplo.Cliente_;
import utils.TesteBase;
import utils.sistemas.SistemaBase;
import utils.viewer.converters.ColunaBrowserConverter;

public class ListagemTest extends TesteBase {

    @Test
    public void carregaOrdenadoPaginadoEFiltrado() {
        // Sorted by name, page 1 is Ana, Bruno and page 2 is Carla, Daniel; descending, page 1 is
        // Daniel, Carla.
        assertEquals(Arrays.asList("Ana", "Bruno"), carregar(0, 2, "nome", SortOrder.ASCENDING, new HashMap<>()));
        assertEquals(Arrays.asList("Carla", "Daniel"), carregar(2, 2, "nome", SortOrder.ASCENDING, new HashMap<>()));
        assertEquals(Arrays.asList("Daniel", "Carla"), carregar(0, 2, "nome", SortOrder.DESCENDING, new HashMap<>()));
        assertEquals(4, viewer.getLista().getRowCount());

        Map<String, Object> filtros = new HashMap<>();
        // The filter key is a path into the client's city, and "recife" still matches Recife.
        // Sorted by limit, Daniel (300) comes before Ana (1500), and the row count drops to 2
        // because it follows this load.
        filtros.put("cidade.nome", "recife");
        assertEquals(Arrays.asList("Daniel", "Ana"), carregar(0, 10, "limite", SortOrder.ASCENDING, filtros));
        assertEquals(2, viewer.getLista().getRowCount());

        // The row key is the uuid, and getRowData returns the same instance that was loaded.
        assertSame(ana, viewer.getLista().getRowData(ana.getUuid()));
        assertEquals(ana.getUuid(), viewer.getLista().getRowKey(ana));
    }

    @Test
    public void listaVaziaComColunasFixasTemUmaLinha() {
        // Nothing matches "zzz", yet one row with a null uuid comes back and the row count is 1.
        List<Cliente> lista = viewer.getLista().load(0, 10, null, SortOrder.UNSORTED, new HashMap<>(Collections.singletonMap("nome", "zzz")));
        assertEquals(1, lista.size());
        assertNull(lista.get(0).getUuid());
        assertEquals(1, viewer.getLista().getRowCount());
    }

    @Test
    public void buscaGenericaNasColunasSelecionadas() throws Exception {
        // The generic value is matched against the city name, so "recife" finds the two Recife
        // clients.
        viewer.setFiltroValor("recife");
        assertEquals(Arrays.asList("Ana", "Daniel"), carregarTodos());

        // A coluna sem filtro genérico vai para os filtros da busca
        viewer.setFiltroValor("especial");
        // The type column has no generic filter of its own, so the search value is passed in the
        // search filters under tipo and matches Ana's Especial type.
        assertEquals(Collections.singletonMap("tipo", "especial"), viewer.getFiltrosBusca());
        assertEquals(Arrays.asList("Ana"), carregarTodos());

        viewer.setFiltroValor("paulo");
        // Narrowing the search to the first filter column changes the count; selecting all columns
        // again brings back the two São Paulo clients.
        viewer.setColunasFiltroSelecionadas(viewer.getColunasFiltro().subList(0, 1));
        assertEquals(1, viewer.getLista().getRowCount());
        viewer.setColunasFiltroSelecionadas(viewer.getColunasFiltro());
        assertEquals(Arrays.asList("Bruno", "Carla"), carregarTodos());

        viewer.cancelarBusca(null);
        assertNull(viewer.getFiltroValor());
        assertEquals(4, carregarTodos().size());
    }

    @Test
    public void selecaoEOrdemDasColunas() throws Exception {
        viewer.getBrowserAtivado();
        List<ColunaBrowser> colunas = viewer.getColunasDisponiveis();
        assertEquals(4, colunas.size());
        // By default the browser shows all four available columns in their original order.
        assertEquals(colunas, viewer.getColunasBrowser());

        viewer.setColunasSelecionadas(Arrays.asList(colunas.get(3), colunas.get(0)));
        viewer.selecaoColunasChange();
        assertEquals(Arrays.asList(colunas.get(3), colunas.get(0)), viewer.getColunasBrowser());

        ColunaBrowserConverter converter = viewer.getColunaBrowserConverter();
        // The converter uses the column's field path as its string form and finds the same column
        // object by that path.
        assertEquals("cidade.nome", converter.getAsString(null, null, colunas.get(3)));
        assertSame(colunas.get(3), converter.getAsObject(null, null, "cidade.nome"));
        assertSame(colunas.get(0), converter.getAsObject(null, null, "nome"));

        // A página reordena as colunas da tabela e a tela lê a nova ordem ao atualizar
        DataTable tabela = c.ligarTabela(viewer, 10);
        Columns dinamicas = new Columns();
        // The indexes of the dynamic columns point into the current browser list [column 3, column
        // 0]. Indexes 1 and then 0 therefore give the order column 0, column 3.
        tabela.setColumns(Arrays.<UIColumn>asList(new DynamicColumn(1, dinamicas), new DynamicColumn(0, dinamicas)));
        viewer.atualizar(null);
        assertEquals(Arrays.asList(colunas.get(0), colunas.get(3)), viewer.getColunasBrowser());
    }

    @Test
    public void posicaoDoSelecionadoMoveATabelaParaSuaPagina() {
        DataTable tabela = c.ligarTabela(viewer, 2);
        carregar(0, 2, "nome", SortOrder.ASCENDING, new HashMap<>());
        // With page size 2 and names ascending, Daniel is fourth, so the table moves to first row
        // 2.
        viewer.atualizarSelecionado(daniel);
        viewer.atualizarPaginaAtual();
        assertEquals(2, tabela.getFirst());

        // Sorted descending the order is Daniel, Carla, Bruno, Ana, so Carla sits on the first
        // page and first goes back to 0.
        carregar(0, 2, "nome", SortOrder.DESCENDING, new HashMap<>());
        viewer.atualizarSelecionado(carla);
        viewer.atualizarPaginaAtual();
        assertEquals(0, tabela.getFirst());
    }

    @Test
    public void camposDaOrdenacao() {
        SistemaBase<Cliente, Cliente> sistema = viewer.getSistemaConfiguracao();
        // getSortFieldValue reads the named property and returns null for a name Cliente does not
        // have. getSortFieldSingularAttribute returns the matching static attribute from Cliente_.
        assertEquals(ana.getCreateDate(), sistema.getSortFieldValue("createDate", ana, Cliente.class));
        assertEquals("Ana", sistema.getSortFieldValue("nome", ana, Cliente.class));
        assertNull(sistema.getSortFieldValue("inexistente", ana, Cliente.class));
        assertSame(Cliente_.nome, sistema.getSortFieldSingularAttribute("nome", ana, Cliente_.class));
        assertEquals("nome", Cliente_.nome.getName());
    }
}
