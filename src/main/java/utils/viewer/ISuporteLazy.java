package utils.viewer;

import java.util.Map;

import utils.persistencia.dao.ObjetoPersistenteNovo;

public interface ISuporteLazy<T extends ObjetoPersistenteNovo, TD extends T> {

    /**
     * Utilizado para informar os filtros extra que a tela deve repassar para a
     * pesquisa realizada
     *
     * @return Map<String, Object> com os filtros que serão repassados
     */
    public Map<String, Object> getFiltrosExtras();

    /**
     * Depois da listagem ser atualizada
     */
    public void executarDepoisAtualizacao();

    /**
     * Retorna novo objeto padrão para ser utilizado quando a listagem vier sem
     * registros para quando possuir colunas fixas poder recuperar as colunas na
     * tabela
     *
     * @return ObjetoPersistenteNovo
     */
    public TD getNovaInstanciaDependencias();

    /**
     * Verifica se ao carregar a lista tem que colocar o registro
     * getNovaInstanciaDependencias para execução das colunas fixas
     *
     * @return Verdadeiro se tem que repassar o getNovaInstanciaDependencias
     */
    public Boolean temSuporteColunasFixas();

    /**
     * Método para atualizar a variável de controle da posição selecionada
     */
    public void atualizarPosicaoSelecionado();

    /**
     * Retorna o array de colunas a serem pesquisadas em uma consulta genérica
     *
     * @return Array de colunas a ser pesquisadas
     */
    public String[] getFiltroColunas();

    /**
     * Retorna a expressão a ser procurada em uma consulta genérica
     *
     * @return expressão a ser procurada
     */
    public String getFiltroValor();

    /**
     * Retorna os filtros do botão de busca do layout browser por extenso
     *
     * @return Filtros
     */
    public Map<String, Object> getFiltrosBusca();

    /**
     * Retorna os filtros da busca avançada
     *
     * @return Filtros
     */
    public Map<String, Object> getFilterBuscaAvancada();
}
