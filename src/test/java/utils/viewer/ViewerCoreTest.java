/*
 * Tests the viewer's create, edit and delete cycle and its screen state. Each action is a prepare
 * step followed by an act step, and each produces messages and a notification that a second viewer
 * receives as observer. A refused save is undone, and validation messages of each kind switch
 * different panels on. Role-based permissions and menu redirects are checked as well.
 */
package utils.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;

import javax.faces.application.FacesMessage;

import org.junit.Test;

import exemplo.Cliente;
import exemplo.ClienteViewer;
import utils.TesteBase;
import utils.exceptions.FuncoesTratamentoErro;

public class ViewerCoreTest extends TesteBase {

    /**
     * The second viewer is registered as observer, and notificado checks the last notification it
     * received.
     */
    private ClienteViewer observar() throws Exception {
        ClienteViewer observador = c.criar(ClienteViewer.class);
        viewer.addObserver(observador);
        return observador;
    }

    private void notificado(ClienteViewer observador, TipoNotificacao tipo, Object elemento) {
        Notificacao notificacao = (Notificacao) observador.getUltimaNotificacao();
        assertEquals(tipo, notificacao.getTipo());
        // assertSame requires the notification to carry the very instance that was acted on.
        assertSame(elemento, notificacao.getElemento());
    }

    @Test
    public void criaGravaSelecionaENotifica() throws Exception {
        ClienteViewer observador = observar();
        // prepararCriar switches to the form with a new item. cria then saves it, selects it and
        // goes back to the browser.
        viewer.prepararCriar(null);
        assertTrue(viewer.getFichaAtivado());
        Cliente eva = viewer.getItem();
        eva.setNome("Eva");
        viewer.cria(null);
        assertEquals("Eva", gravado(eva.getUuid()).getNome());
        assertEquals(eva.getUuid(), viewer.getSelecionado().getUuid());
        assertEquals("'Eva' Salvo com sucesso.", ultimaMensagem().getDetail());
        assertTrue(viewer.getBrowserAtivado());
        notificado(observador, TipoNotificacao.CRIADO, eva);
    }

    @Test
    public void criaRecusadoMostraCausaELimpaPersistente() throws Exception {
        viewer.prepararCriar(null);
        Cliente item = viewer.getItem();
        item.setNome("");
        // The blank name is refused. The error text wraps the message of the first cause,
        // validation is marked as failed, the uuid and create date are reset to null, and the form
        // stays open.
        viewer.cria(null);
        assertEquals(FacesMessage.SEVERITY_ERROR, ultimaMensagem().getSeverity());
        assertEquals("Erro na gravação [O nome do cliente é obrigatório]", ultimaMensagem().getDetail());
        assertTrue(c.jsf.getFacesContext().isValidationFailed());
        assertNull(item.getUuid());
        assertNull(item.getCreateDate());
        assertTrue(viewer.getFichaAtivado());
        // A próxima tentativa cria o objeto novamente
        item.setNome("Eva");
        viewer.cria(null);
        assertEquals("Eva", gravado(item.getUuid()).getNome());
    }

    @Test
    public void primeiraCausaDaCadeia() {
        Exception causa = new IllegalStateException("causa");
        // retornaPrimeiraCausa follows the cause chain to the innermost throwable. A throwable
        // without a cause is returned as it is.
        assertSame(causa, FuncoesTratamentoErro.retornaPrimeiraCausa(new RuntimeException(new RuntimeException(causa))));
        assertSame(causa, FuncoesTratamentoErro.retornaPrimeiraCausa(causa));
    }

    @Test
    public void alteraGravaReselecionaENotifica() throws Exception {
        ClienteViewer observador = observar();
        viewer.atualizarSelecionado(bruno);
        // prepararAlterar edits the selected client. After altera, both the stored row and the
        // selection hold the new limit, and observers get ALTERADO with the bruno instance.
        viewer.prepararAlterar(null);
        assertTrue(viewer.getFichaAtivado());
        viewer.getItem().setLimite(new BigDecimal("50.00"));
        viewer.altera(null);
        assertEquals(new BigDecimal("50.00"), gravado(bruno.getUuid()).getLimite());
        assertEquals(new BigDecimal("50.00"), viewer.getSelecionado().getLimite());
        assertEquals("'Bruno' Salvo com sucesso.", ultimaMensagem().getDetail());
        assertTrue(viewer.getBrowserAtivado());
        notificado(observador, TipoNotificacao.ALTERADO, bruno);
    }

    @Test
    public void excluiRecusadoPorPodeExcluir() {
        viewer.atualizarSelecionado(ana);
        // Deleting Ana is refused at the prepare step. An INFO message is shown as a warning, the
        // item stays null and the row remains in the database.
        viewer.prepararExcluir(null);
        assertEquals(TipoMensagem.INFO, viewer.getMensagemValidacao().getTipo());
        assertTrue(viewer.getMostrarMensagemAviso());
        assertNull(viewer.getItem());
        assertEquals("Ana", gravado(ana.getUuid()).getNome());
    }

    @Test
    public void excluiApagaLimpaEVoltaAoBrowser() throws Exception {
        ClienteViewer observador = observar();
        viewer.atualizarSelecionado(bruno);
        viewer.prepararAlterar(null);
        // Bruno passes the deletion check with no message. exclui removes the row, clears the
        // selection and the item, and returns to the browser.
        viewer.prepararExcluir(null);
        assertNull(viewer.getMensagemValidacao());
        viewer.exclui(null);
        assertNull(gravado(bruno.getUuid()));
        assertEquals("Excluido com sucesso.", ultimaMensagem().getDetail());
        notificado(observador, TipoNotificacao.EXCLUIDO, bruno);
        assertNull(viewer.getSelecionado());
        assertNull(viewer.getItem());
        assertTrue(viewer.getBrowserAtivado());
        assertFalse(viewer.getFichaAtivado());
    }

    @Test
    public void notificacaoAlteracaoChegaAoObservador() throws Exception {
        ClienteViewer observador = observar();
        // The notification is sent directly, with no save before it.
        viewer.executarNotificacaoAlteracao(carla);
        notificado(observador, TipoNotificacao.ALTERADO, carla);
    }

    @Test
    public void validarGravarSegueOTipoDaMensagem() {
        viewer.prepararCriar(null);
        // A limit of -1 gives an ALERT shown only inside the form. 20000 gives a warning with a
        // cancel button. 10 clears the message and shows the form's validation area.
        viewer.getItem().setLimite(new BigDecimal("-1"));
        viewer.validarGravar(null);
        assertEquals(TipoMensagem.ALERT, viewer.getMensagemValidacao().getTipo());
        assertTrue(viewer.getMostrarMensagemValidacaoInterna());
        assertFalse(viewer.getMostrarMensagemAviso());
        assertFalse(viewer.getMostrarMensagemValidacaoFicha());
        assertFalse(viewer.getMostraMensagemValidacaoBotaoCancelar());

        viewer.getItem().setLimite(new BigDecimal("20000"));
        viewer.validarGravar(null);
        assertFalse(viewer.getMostrarMensagemValidacaoInterna());
        assertTrue(viewer.getMostrarMensagemAviso());
        assertTrue(viewer.getMostraMensagemValidacaoBotaoCancelar());

        viewer.getItem().setLimite(BigDecimal.TEN);
        viewer.validarGravar(null);
        assertNull(viewer.getMensagemValidacao());
        assertTrue(viewer.getMostrarMensagemValidacaoFicha());
        assertFalse(viewer.getMostraMensagemValidacaoBotaoCancelar());
    }

    @Test
    public void papeis() {
        // Creating needs ROLE_CLIENTE_CRIAR, and excluding also needs a selected client.
        // ROLE_ADMIN grants both creating and changing, but with no selection changing and
        // excluding are both denied.
        assertFalse(viewer.getPodeCriar());
        c.jsf.getRequest().addUserRole("ROLE_CLIENTE_CRIAR");
        c.jsf.getRequest().addUserRole("ROLE_CLIENTE_EXCLUIR");
        assertTrue(viewer.getPodeCriar());
        assertFalse(viewer.getPodeExcluir());
        viewer.atualizarSelecionado(ana);
        assertTrue(viewer.getPodeExcluir());
        assertFalse(viewer.getPodeAlterar());
        c.jsf.getRequest().clearUserRoles();
        c.jsf.getRequest().addUserRole("ROLE_ADMIN");
        assertTrue(viewer.getPodeAlterar());
        assertTrue(viewer.getPodeCriar());
        viewer.atualizarSelecionado(null);
        assertFalse(viewer.getPodeAlterar());
        assertFalse(viewer.getPodeExcluir());
    }

    @Test
    public void executarMenuRedirecionaEMudaMenuEAba() {
        assertEquals("cadastros", viewer.getMenuAtivo());
        assertEquals(Integer.valueOf(0), viewer.getActiveIndexTabMenu());
        // The redirect path is prefixed with /app, and the active menu and tab index change to the
        // given values.
        viewer.executarMenu(null, 2, "financeiro", "/contas.xhtml");
        assertEquals("/app/contas.xhtml", c.jsf.getResponse().getHeader("Location"));
        assertEquals("financeiro", viewer.getMenuAtivo());
        assertEquals(Integer.valueOf(2), viewer.getActiveIndexTabMenu());
    }

    @Test
    public void executarNovoMenuRedirecionaEMudaMenuESubmenu() {
        assertEquals("clientes", viewer.getSubmenuAtivo());
        // The new-menu variant also redirects under /app and sets both the active menu and the
        // submenu.
        viewer.executarNovoMenu(null, "vendas", "pedidos", "/pedidos.xhtml");
        assertEquals("/app/pedidos.xhtml", c.jsf.getResponse().getHeader("Location"));
        assertEquals("vendas", viewer.getMenuAtivo());
        assertEquals("pedidos", viewer.getSubmenuAtivo());
    }
}
