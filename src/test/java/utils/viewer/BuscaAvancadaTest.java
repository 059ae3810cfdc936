/*
 * Tests the viewer's advanced search for clients. It covers the filter list built for Cliente, and
 * how confirming and cancelling those filters changes what the lazy list loads. It also covers the
 * autocomplete, converter and secondary-column helpers that read a filter through a component, and
 * the display text for each filter kind. Filters are taken from viewer.getFiltros by position:
 * index 0 is the limit range, 2 the type, 3 the city list and 4 the autocomplete.
 */
package utils.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.faces.component.UIInput;
import javax.faces.convert.Converter;

import org.junit.Test;

import exemplo.Cliente;
import utils.Global;
import utils.TesteBase;
import utils.entidades.EntidadeFiltro;
import utils.entidades.EntidadeFiltroAutoComplete;
import utils.entidades.EntidadeFiltroAutoCompleteOld;
import utils.entidades.EntidadeFiltroBigDecimal;
import utils.entidades.EntidadeFiltroDate;
import utils.entidades.EntidadeFiltroEnumerado;
import utils.entidades.EntidadeFiltroList;
import utils.persistencia.dao.ObjetoPersistente;

public class BuscaAvancadaTest extends TesteBase {

    /**
     * Stores the filter under the parametroFiltro attribute and pushes the input as the current EL
     * component. Viewer methods that take no component argument, such as
     * completeFiltroAutoComplete, can then find the filter.
     */
    private UIInput componente(EntidadeFiltro filtro) {
        UIInput componente = new UIInput();
        componente.getAttributes().put("parametroFiltro", filtro);
        componente.pushComponentToEL(c.jsf.getFacesContext(), componente);
        return componente;
    }

    @Test
    public void confirmarECancelarFiltrosNaListagem() {
        viewer.prepararBuscaAvancada(null);
        List<EntidadeFiltro> filtros = viewer.getFiltros();
        assertEquals(5, filtros.size());
        // The city filter's listing holds the two persisted cities in insertion order.
        assertEquals(Arrays.asList(saoPaulo, recife), filtros.get(3).getListagem());

        ((EntidadeFiltroBigDecimal) filtros.get(0)).setValorInicio(new BigDecimal("100"));
        filtros.get(2).setValores(Collections.singletonList(Cliente.Tipo.COMUM));
        filtros.get(3).setValores(Collections.singletonList(recife));
        // Three filters apply: limit from 100, type COMUM and city Recife. Ana is Especial, and
        // Bruno and Carla have a limit of 0 and live in São Paulo. Only Daniel (300, Comum,
        // Recife) is left.
        viewer.confirmarBuscaAvancada(null);
        assertEquals("Filtros confirmados", ultimaMensagem().getDetail());
        assertEquals(Integer.valueOf(3), viewer.getQuantidadeFiltros());
        assertEquals(Arrays.asList("Daniel"), carregarTodos());

        ((EntidadeFiltroBigDecimal) filtros.get(0)).setValorInicio(null);
        filtros.get(2).setValores(null);
        viewer.confirmarBuscaAvancada(null);
        assertEquals(Arrays.asList("Ana", "Daniel"), carregarTodos());

        // Cancelling drops every filter: the count goes back to 0 and the listing back to all four
        // clients.
        viewer.cancelarBuscaAvancada(null);
        assertEquals(Integer.valueOf(0), viewer.getQuantidadeFiltros());
        assertEquals(4, carregarTodos().size());
    }

    @Test
    public void executarBuscaAvancadaAbreODialogo() {
        viewer.executarBuscaAvancada("buscaAvancada");
        assertEquals("buscaAvancada", c.jsf.getFacesContext().getAttributes().get("dialog.outcome"));
    }

    @Test
    public void autoCompleteConversorEColunaSecundaria() throws Exception {
        List<EntidadeFiltro> filtros = viewer.getFiltros();
        componente(filtros.get(4));
        // The autocomplete matches the typed text without regard to case. All names except Bruno
        // contain an "a". The support class with limit 2 returns only the first two matches.
        assertEquals(Arrays.asList(ana, carla, daniel), viewer.completeFiltroAutoComplete("A"));
        SuportBuscaAvancada suport = c.criar(SuportBuscaAvancada.class);
        assertEquals(Arrays.asList(ana, carla), suport.completeFiltroAutoComplete(filtros.get(4).getClasse(), "nome", "a", 2));

        Converter converter = viewer.getConverter();
        UIInput componente = componente(filtros.get(3));
        // The converter turns a city into its uuid and turns the uuid back into the same instance
        // from the filter on the component. An empty string gives null.
        assertEquals(recife.getUuid(), converter.getAsString(null, componente, recife));
        assertSame(recife, converter.getAsObject(null, componente, recife.getUuid()));
        assertNull(converter.getAsObject(null, componente, ""));

        assertTrue(viewer.mostrarFiltroListColunaSecudaria(filtros.get(3)));
        // A list filter built with null arguments shows no secondary column, and neither does an
        // autocomplete filter.
        assertFalse(viewer.mostrarFiltroListColunaSecudaria(new EntidadeFiltroList("cidade", null, null)));
        assertFalse(viewer.mostrarFiltroListColunaSecudaria(filtros.get(4)));
    }

    @Test
    public void textoDosFiltros() throws Exception {
        EntidadeFiltroBigDecimal limite = new EntidadeFiltroBigDecimal("limite");
        limite.setValorInicio(new BigDecimal("1234.5"));
        // 1234.5 is shown with a dot for thousands, a comma for decimals and two decimal places:
        // 1.234,50. A missing end shows as Nenhum.
        assertEquals("<b>Inicio</b>: 1.234,50 - <b>Fim</b>: Nenhum", viewer.retornarFitroValorDisplay(limite));

        EntidadeFiltroDate data = new EntidadeFiltroDate("createDate");
        data.setValorFim(Global.getSimpleDateFormat().parse("25/12/2026"));
        assertEquals("<b>Inicio</b>: Nenhum - <b>Fim</b>: 25/12/2026", viewer.retornarFitroValorDisplay(data));

        EntidadeFiltroEnumerado tipo = new EntidadeFiltroEnumerado("tipo", Cliente.Tipo.class);
        tipo.setValores(tipo.getListagem());
        // Enum values are shown by their display names, joined with a comma; an empty selection
        // shows Nenhum.
        assertEquals("Comum, Especial", viewer.retornarFitroValorDisplay(tipo));
        tipo.setValores(Collections.emptyList());
        assertEquals("Nenhum", viewer.retornarFitroValorDisplay(tipo));

        EntidadeFiltroList cidade = new EntidadeFiltroList("cidade", null, null);
        cidade.setValores(Arrays.asList(recife, saoPaulo));
        assertEquals("Recife, São Paulo", viewer.retornarFitroValorDisplay(cidade));

        EntidadeFiltroAutoComplete nome = new EntidadeFiltroAutoComplete("nome", Cliente.class);
        assertEquals("Nenhum", viewer.retornarFitroValorDisplay(nome));
        nome.setValor(ana);
        assertEquals("Ana", viewer.retornarFitroValorDisplay(nome));

        // The old-style autocomplete shows the chosen object's getDisplay text.
        EntidadeFiltroAutoCompleteOld antigo = new EntidadeFiltroAutoCompleteOld("antigo");
        antigo.setValor(new ObjetoPersistente() {
            @Override
            public String getDisplay() {
                return "Antigo";
            }
        });
        assertEquals("Antigo", viewer.retornarFitroValorDisplay(antigo));

        // A plain filter shows its value as it is.
        EntidadeFiltro texto = new EntidadeFiltro("nome");
        texto.setValor("Ana");
        assertEquals("Ana", viewer.retornarFitroValorDisplay(texto));
    }
}
