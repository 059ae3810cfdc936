package utils.viewer;

import java.util.List;
import java.util.Map;

import javax.swing.SortOrder;

import org.primefaces.model.LazyDataModel;

import utils.persistencia.dao.ObjetoPersistenteNovo;
import utils.sistemas.SistemaBase;

public class LazyBase<T extends ObjetoPersistenteNovo, TD extends T> extends LazyDataModel<TD> {

    private final SistemaBase<T, TD> sistema;
    private final ISuporteLazy<T, TD> suporteLazy;

    private Map<String, Object> ultimoFilters;
    private String ultimoSortField;
    private SortOrder ultimoSortOrder;
    private List<TD> ultimaLista;

    public LazyBase(SistemaBase<T, TD> sistema, ISuporteLazy<T, TD> suporteLazy) {
        this.sistema = sistema;
        this.suporteLazy = suporteLazy;
    }

    @Override
    public TD getRowData(String rowKey) {
        return sistema.recuperaDepedenciasPorUuid(rowKey);
    }

    @Override
    public Object getRowKey(TD item) {
        return item.getUuid();
    }

    public List<TD> load(int first, int pageSize, String sortField, org.primefaces.model.SortOrder sortOrder, Map<String, Object> filters) {
        SortOrder sortOrderRecupera;
        //Converte a ordenação do PrimeFaces para a usada pelo sistema
        switch (sortOrder) {
            case ASCENDING:
                sortOrderRecupera = SortOrder.ASCENDING;
                break;
            case DESCENDING:
                sortOrderRecupera = SortOrder.DESCENDING;
                break;
            default:
                sortOrderRecupera = SortOrder.UNSORTED;
        }

        //Iguala todos os filtros
        ultimoFilters = filters;

        //Se tem Filtro do Busca Avançada
        if (suporteLazy.getFilterBuscaAvancada() != null) {
            //Insere todos os filtros da pesquisa avancada
            ultimoFilters.putAll(suporteLazy.getFilterBuscaAvancada());
        }

        //Iguala o sortfield
        ultimoSortField = sortField;

        //Iguala o Ordersort
        ultimoSortOrder = sortOrderRecupera;

        //Recupera a Lista
        List<TD> lista = sistema.recupera(
                first,
                pageSize,
                sortField,
                sortOrderRecupera,
                suporteLazy.getFiltroColunas(),
                suporteLazy.getFiltroValor(),
                ultimoFilters,
                suporteLazy.getFiltrosExtras(),
                suporteLazy.getFiltrosBusca());

        //Se a lísta vier em branco e tem suporte à colunas fixas
        if (lista.isEmpty() && suporteLazy.temSuporteColunasFixas()) {
            //Adiciona ao menos um novo item na lista com uma nova instância
            lista.add(suporteLazy.getNovaInstanciaDependencias());
        }

        ultimaLista = lista;

        suporteLazy.atualizarPosicaoSelecionado();

        return lista;
    }

    public int getRowCount() {
        //Recupera Quantidade
        int quantidade
                = sistema.recuperaTotal(
                        suporteLazy.getFiltroColunas(),
                        suporteLazy.getFiltroValor(),
                        getUltimoFilters(),
                        suporteLazy.getFiltrosExtras(),
                        suporteLazy.getFiltrosBusca()
                );

        suporteLazy.executarDepoisAtualizacao();

        //Se a quantidade for igual a zero e tem suporte à colunas fixas
        if (quantidade == 0 && suporteLazy.temSuporteColunasFixas()) {
            //Adiciona mais um na quantidade para que possa renderizar novamente a listagem ao apagar o registro
            quantidade++;
        }

        return quantidade;
    }

    public Map<String, Object> getUltimoFilters() {
        return ultimoFilters;
    }

    public String getUltimoSortField() {
        return ultimoSortField;
    }

    public SortOrder getUltimoSortOrder() {
        return ultimoSortOrder;
    }

    public List<TD> getUltimaLista() {
        return ultimaLista;
    }
}
