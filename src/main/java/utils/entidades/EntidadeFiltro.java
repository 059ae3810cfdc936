package utils.entidades;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utils.persistencia.dao.ObjetoPersistenteNovo;

/**
 * Filtro da busca avançada de um atributo da entidade do browser. O filtro
 * desta classe recebe um único valor
 */
public class EntidadeFiltro implements Serializable {

    private final String nome;
    private final Class<ObjetoPersistenteNovo> classe;
    private Object valor;
    private List valores;
    private List listagem;

    /**
     * @param nome Nome do atributo filtrado
     */
    public EntidadeFiltro(String nome) {
        this(nome, null);
    }

    /**
     * @param nome   Nome do atributo filtrado
     * @param classe Entidade de onde o filtro escolhe os valores
     */
    public EntidadeFiltro(String nome, Class classe) {
        this.nome = nome;
        this.classe = classe;
    }

    /**
     * Monta os filtros da pesquisa com os filtros preenchidos pelo usuário
     *
     * @param filtros Filtros da busca avançada
     * @return Map com o nome do atributo e o valor de cada filtro preenchido
     */
    public static Map<String, Object> getFiltersPorEntidadesFiltros(List<EntidadeFiltro> filtros) {
        Map<String, Object> filters = new HashMap<>();
        for (EntidadeFiltro filtro : filtros) {
            Object valorFiltro = filtro.getValorFiltro();
            if (valorFiltro != null) {
                filters.put(filtro.getNome(), valorFiltro);
            }
        }
        return filters;
    }

    /**
     * Valor repassado para a pesquisa: a lista dos valores escolhidos ou o
     * valor único
     *
     * @return Valor do filtro ou nulo quando não foi preenchido
     */
    protected Object getValorFiltro() {
        if (valores != null && !valores.isEmpty()) {
            return valores;
        }
        if (valor instanceof String && ((String) valor).isEmpty()) {
            return null;
        }
        return valor;
    }

    public String getNome() {
        return nome;
    }

    public Class<ObjetoPersistenteNovo> getClasse() {
        return classe;
    }

    public Object getValor() {
        return valor;
    }

    public void setValor(Object valor) {
        this.valor = valor;
    }

    public List getValores() {
        return valores;
    }

    public void setValores(List valores) {
        this.valores = valores;
    }

    public List getListagem() {
        return listagem;
    }

    public void setListagem(List listagem) {
        this.listagem = listagem;
    }
}
