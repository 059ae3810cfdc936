/*
 * Configures the client screen on ViewerCore: page files, titles, roles, menu placement, browser
 * columns and advanced-search filters, with ClienteSistema as the system behind every read and
 * write. Hooks that need no extra behaviour are left empty.
 */
package exemplo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.faces.event.ActionEvent;

import utils.entidades.EntidadeFiltro;
import utils.entidades.EntidadeFiltroAutoComplete;
import utils.entidades.EntidadeFiltroBigDecimal;
import utils.entidades.EntidadeFiltroDate;
import utils.entidades.EntidadeFiltroEnumerado;
import utils.entidades.EntidadeFiltroList;
import utils.sistemas.SistemaBase;
import utils.viewer.ColunaBrowser;
import utils.viewer.Mensagem;
import utils.viewer.TipoMensagem;
import utils.viewer.ViewerCore;

/**
 * Tela de clientes do exemplo
 */
public class ClienteViewer extends ViewerCore<Cliente, Cliente> {

    /**
     * Filled by the container; Container.criar injects one shared ClienteSistema instance per
     * type.
     */
    @EJB
    private ClienteSistema clienteSistema;
    /**
     * Holds the last argument passed to updateExecutado, readable through getUltimaNotificacao.
     */
    private Object ultimaNotificacao;

    @Override
    public Cliente getNovaInstancia() {
        return new Cliente();
    }

    @Override
    public String getArquivoFicha() {
        return "/clientes/ficha.xhtml";
    }

    @Override
    public String getArquivoBrowser() {
        return "/clientes/browser.xhtml";
    }

    @Override
    public String getTituloCompletoFicha() {
        return "Cadastro de Cliente";
    }

    @Override
    public String getTituloFicha() {
        return "Cliente";
    }

    @Override
    public String getTituloBrowser() {
        return "Clientes";
    }

    @Override
    public String getRoleCriar() {
        return "ROLE_CLIENTE_CRIAR";
    }

    @Override
    public String getRoleAlterar() {
        return "ROLE_CLIENTE_ALTERAR";
    }

    @Override
    public String getRoleExcluir() {
        return "ROLE_CLIENTE_EXCLUIR";
    }

    @Override
    public String getMenuDefault() {
        return "cadastros";
    }

    @Override
    public String getSubmenuDefault() {
        return "clientes";
    }

    @Override
    public Integer getActiveIndexTabMenuDefault() {
        return 0;
    }

    @Override
    public void executarDepoisAtualizacao() {
    }

    @Override
    public Cliente getNovaInstanciaDependencias() {
        // Like getNovaInstancia, this returns a fresh client with no fields set.
        return new Cliente();
    }

    @Override
    public Boolean temSuporteColunasFixas() {
        return Boolean.TRUE;
    }

    @Override
    public void prepararCriarExtras() {
        // New clients start as COMUM, so the creation form opens with a type already chosen.
        getItem().setTipo(Cliente.Tipo.COMUM);
    }

    @Override
    public void prepararAlterarExtras() {
    }

    @Override
    public void antesGravarExtras() throws Exception {
    }

    @Override
    public Mensagem executarValidacaoGravar() {
        // Returns the first problem found, or null to accept: -1 gives the ALERT, 10000 passes
        // because compareTo returns 0, and 10000.01 gives the INFO notice.
        BigDecimal limite = getItem().getLimite();
        if (limite != null && limite.signum() < 0) {
            return new Mensagem("Validação", "O limite não pode ser negativo", TipoMensagem.ALERT);
        }
        if (limite != null && limite.compareTo(new BigDecimal("10000")) > 0) {
            return new Mensagem("Aviso", "Limite acima de 10.000,00 precisa de aprovação", TipoMensagem.INFO);
        }
        return null;
    }

    @Override
    public void rowSelectListener(ActionEvent actionEvent) {
    }

    @Override
    public void rowUnselectListener(ActionEvent actionEvent) {
    }

    @Override
    public List<ColunaBrowser> getColunasBrowserConfiguracao() {
        // The first and fourth columns both use the name nome; the fourth is told apart by cidade,
        // Cliente's link to Cidade, and is typed ENTITY.
        return Arrays.asList(
                new ColunaBrowser("nome", null, null, "Nome", "STRING", true, true, 40, "left", null, "contains", null),
                new ColunaBrowser("limite", null, null, "Limite", "BIGDECIMAL", true, true, 15, "right", 2, "exact", null),
                new ColunaBrowser("tipo", null, null, "Tipo", "ENUMERADO", true, true, 15, "left", null, "exact", null),
                new ColunaBrowser("nome", "cidade", null, "Cidade", "ENTITY", true, true, 30, "left", null, "contains", null));
    }

    @Override
    public SistemaBase<Cliente, Cliente> getSistemaConfiguracao() {
        return clienteSistema;
    }

    @Override
    public void updateExecutado(Object arg) {
        ultimaNotificacao = arg;
    }

    @Override
    public Map<String, Object> getFiltrosExtras() {
        // A new empty map on each call, so no extra filters reach ClienteSistema.filtrar.
        return new HashMap<>();
    }

    @Override
    public List<EntidadeFiltro> retornaFiltroBrowser() {
        // Each filter name is a Cliente attribute. Once getFiltersPorEntidadesFiltros turns the
        // filled filters into a map, ClienteSistema.filtrar picks a branch by value type: limite
        // and createDate pass themselves as ranges, tipo and cidade pass their chosen lists for
        // IN, and the autocomplete on nome passes a chosen Cliente, which is compared with the row
        // itself.
        List<EntidadeFiltro> filtros = new ArrayList<>();
        filtros.add(new EntidadeFiltroBigDecimal("limite"));
        // createDate is the creation date inherited from ObjetoPersistenteNovo and set at the
        // first persist.
        filtros.add(new EntidadeFiltroDate("createDate"));
        filtros.add(new EntidadeFiltroEnumerado("tipo", Cliente.Tipo.class));
        // uf is the Cidade attribute shown next to each city in the list.
        filtros.add(new EntidadeFiltroList("cidade", Cidade.class, "uf"));
        filtros.add(new EntidadeFiltroAutoComplete("nome", Cliente.class));
        return filtros;
    }

    public Object getUltimaNotificacao() {
        return ultimaNotificacao;
    }
}
