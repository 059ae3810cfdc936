/*
 * Drives the client screen from a console program and prints what each step produces. A shared
 * Container stores two cities and builds a ClienteViewer, and the viewer's own action methods then
 * create clients, list them page by page, run a generic search and delete one. Between steps it
 * prints the loaded rows and any queued faces messages. The static container is read by the helper
 * methods. mensagensImpressas carries over between calls so that imprimirMensagens prints only the
 * messages added since its last call.
 */
package exemplo;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import javax.faces.application.FacesMessage;

import org.primefaces.model.SortOrder;

/**
 * Exemplo de uso da biblioteca: a tela de clientes criando, listando,
 * pesquisando e excluindo pelo ViewerCore e pelo SistemaBase
 */
public class Exemplo {

    private static Container container;
    /**
     * Count of faces messages already printed. It is also the index of the next one to print.
     */
    private static int mensagensImpressas = 0;

    public static void main(String[] args) throws Exception {
        container = new Container();
        Cidade saoPaulo = new Cidade("São Paulo", "SP");
        Cidade recife = new Cidade("Recife", "PE");
        container.persistir(saoPaulo, recife);

        ClienteViewer viewer = container.criar(ClienteViewer.class);
        container.ligarTabela(viewer, 2);
        viewer.getBrowserAtivado();

        System.out.println("== Criação");
        criar(viewer, "Carla", "0", saoPaulo);
        criar(viewer, "Ana", "1500", recife);
        criar(viewer, "Bruno", "0", saoPaulo);
        criar(viewer, "Daniel", "300", recife);
        // A blank name makes the save fail, so this client is not stored and the failure appears
        // among the printed messages.
        criar(viewer, "", "10", recife);
        imprimirMensagens();

        System.out.println("== Listagem por nome, 2 por página");
        // The bound is read from getRowCount on each pass and first grows by the page size of 2.
        // With the four stored clients, pages start at 0 and at 2.
        for (int first = 0; first < viewer.getLista().getRowCount(); first += 2) {
            imprimir("Página " + (first / 2 + 1), viewer.getLista().load(first, 2, "nome", SortOrder.ASCENDING, new HashMap<>()));
        }

        System.out.println("== Busca genérica por 'paulo'");
        viewer.setFiltroValor("paulo");
        imprimir("Resultado", viewer.getLista().load(0, 10, "nome", SortOrder.ASCENDING, new HashMap<>()));
        // Clears the search value so that later loads see every client again.
        viewer.cancelarBusca(null);

        System.out.println("== Exclusão de Bruno");
        List<Cliente> lista = viewer.getLista().load(0, 10, "nome", SortOrder.ASCENDING, new HashMap<>());
        // The blank-named client was refused, so the name-sorted list is Ana, Bruno, Carla, Daniel
        // and index 1 is Bruno.
        viewer.atualizarSelecionado(lista.get(1));
        // Deletion runs in two steps: prepararExcluir on the selected client, then exclui.
        viewer.prepararExcluir(null);
        viewer.exclui(null);
        imprimirMensagens();
        imprimir("Restantes", viewer.getLista().load(0, 10, "nome", SortOrder.ASCENDING, new HashMap<>()));
        container.fechar();
    }

    private static void criar(ClienteViewer viewer, String nome, String limite, Cidade cidade) throws Exception {
        viewer.prepararCriar(null);
        viewer.getItem().setNome(nome);
        viewer.getItem().setLimite(new BigDecimal(limite));
        viewer.getItem().setCidade(cidade);
        viewer.cria(null);
    }

    private static void imprimirMensagens() {
        List<FacesMessage> mensagens = container.jsf.getFacesContext().getMessageList();
        // Resumes at the saved index and leaves it equal to the list size, so a later call starts
        // after the last printed message.
        for (; mensagensImpressas < mensagens.size(); mensagensImpressas++) {
            FacesMessage mensagem = mensagens.get(mensagensImpressas);
            System.out.println(mensagem.getSeverity() + " " + mensagem.getSummary() + ": " + mensagem.getDetail());
        }
    }

    private static void imprimir(String titulo, List<Cliente> clientes) {
        System.out.println(titulo + ":");
        for (Cliente cliente : clientes) {
            // Each row prints the name, the limit, the type's display text and the city name.
            System.out.println("  " + cliente.getNome() + " | " + cliente.getLimite() + " | " + cliente.getTipo().getDisplay() + " | " + cliente.getCidade().getNome());
        }
    }
}
