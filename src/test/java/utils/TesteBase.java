/*
 * Gives every test the same fresh fixture. Before each test it builds a new Container, persists
 * two cities and four clients, and creates a ClienteViewer; after each test it closes the
 * container. Helper methods load a page through the viewer's lazy list and reduce it to names.
 * Others return the most recent faces message, or reread a client through a separate EntityManager
 * so that a test can check what reached the database.
 */
package utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;

import org.junit.After;
import org.junit.Before;
import org.primefaces.model.SortOrder;

import exemplo.Cidade;
import exemplo.Cliente;
import exemplo.ClienteViewer;
import exemplo.Container;

/**
 * Base dos testes: o container do exemplo com duas cidades, quatro clientes e
 * a tela de clientes
 */
public abstract class TesteBase {

    protected Container c;
    protected ClienteViewer viewer;
    /**
     * JUnit creates a new instance for each test method, so every test gets new city and client
     * objects for preparar to persist.
     */
    protected Cidade saoPaulo = new Cidade("São Paulo", "SP");
    protected Cidade recife = new Cidade("Recife", "PE");
    protected Cliente ana = new Cliente("Ana", new BigDecimal("1500"), Cliente.Tipo.ESPECIAL, recife);
    protected Cliente bruno = new Cliente("Bruno", BigDecimal.ZERO, Cliente.Tipo.COMUM, saoPaulo);
    protected Cliente carla = new Cliente("Carla", BigDecimal.ZERO, Cliente.Tipo.COMUM, saoPaulo);
    protected Cliente daniel = new Cliente("Daniel", new BigDecimal("300"), Cliente.Tipo.COMUM, recife);

    @Before
    public void preparar() throws Exception {
        c = new Container();
        c.persistir(saoPaulo, recife, ana, bruno, carla, daniel);
        viewer = c.criar(ClienteViewer.class);
    }

    @After
    public void fechar() {
        c.fechar();
    }

    /**
     * Returns only the names, in load order, so tests can compare sorting and paging with plain
     * string lists.
     */
    protected List<String> carregar(int first, int pageSize, String sortField, SortOrder sortOrder, Map<String, Object> filtros) {
        List<String> nomes = new ArrayList<>();
        for (Cliente cliente : viewer.getLista().load(first, pageSize, sortField, sortOrder, filtros)) {
            nomes.add(cliente.getNome());
        }
        return nomes;
    }

    protected List<String> carregarTodos() {
        // A page of 10 starting at 0 holds all four fixture clients, sorted by name ascending.
        return carregar(0, 10, "nome", SortOrder.ASCENDING, new HashMap<>());
    }

    protected FacesMessage ultimaMensagem() {
        List<FacesMessage> mensagens = c.jsf.getFacesContext().getMessageList();
        // Index size minus one is the most recent message; with no messages queued, get(-1) throws
        // IndexOutOfBoundsException.
        return mensagens.get(mensagens.size() - 1);
    }

    /**
     * Recupera o cliente gravado no banco, por outro EntityManager
     */
    protected Cliente gravado(String uuid) {
        // find returns null when the row no longer exists, which is how deletion is checked.
        return c.emf.createEntityManager().find(Cliente.class, uuid);
    }
}
