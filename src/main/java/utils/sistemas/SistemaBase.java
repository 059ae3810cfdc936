package utils.sistemas;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.persistence.metamodel.SingularAttribute;
import javax.swing.SortOrder;

import utils.exceptions.AplicacaoException;
import utils.persistencia.dao.ObjetoPersistenteNovo;

/**
 * Base for a module's service layer. T is the full entity used by create, alter and fetch by UUID;
 * TD is the type returned by listings and by the dependency fetch.
 */
public abstract class SistemaBase<T extends ObjetoPersistenteNovo, TD extends ObjetoPersistenteNovo> {

    /**
     * Tem que estar implementado para executar ao término do construtor
     */
    @PostConstruct
    public abstract void doAfterCreate();

    /**
     * Tem que estar implementado para executar ao inicializar o módulo
     */
    public abstract void doInicializaModulo();

    /**
     * Método que deve estar implementado pelas classes do módulo para retornar
     * o UUID do usuário logado
     */
    public abstract String getUsuarioUuidLogado();

    /**
     * Método que cria objeto na persistência aguardando a confirmação. Colocar
     * antes da execução as validações necessárias
     *
     * @param parm Objeto a ser persistido
     * @throws AplicacaoException - Exceção
     */
    public abstract void cria(T parm) throws AplicacaoException;

    /**
     * Método que altera objeto na persistência aguardando a confirmação. Colocar
     * antes da execução as validações necessárias.
     *
     * @param parm Objeto a ser persistido
     * @throws AplicacaoException - Exceção
     */

    public abstract void altera(T parm) throws AplicacaoException;

    /**
     * Método que verifica se o objeto parametrizado pode ser excluido.
     *
     * @param parm Objeto a ser verificado
     * @return verdadeiro se pode ser excluído
     */
    public abstract Boolean podeExcluir(T parm);
    /**
     * Método que apaga o objeto parametrizado pelo Uuid
     *
     * @param parmUuid Uuid
     * @throws AplicacaoException - Exceção
     */
    public abstract void excluir(String parmUuid) throws AplicacaoException;

    /**
     * Método que recupera objeto persistido através do uuid passado como
     * parâmetro
     *
     * @param parmUuid Uuid
     * @return Objeto recuperado
     */
    public abstract T recuperaPorUuid(String parmUuid);

    /**
     * Método que recupera objeto persistido através do uuid passado como
     * parâmetro apenas com dependencias que devem ser utilizadas na ficha
     *
     * @param parmUuid Uuid
     * @return Objeto recuperado
     */
    public abstract TD recuperaDepedenciasPorUuid(String parmUuid);

    /**
     * Recupera Lista paginada de um resultado
     *
     * @param first         Primeiro Elemento
     * @param pageSize      Tamanho da página
     * @param sortField     referência do objeto da coluna a ser filtrado
     * @param sortOrder     Indica se é crescente ou decrescente
     * @param filtroColunas Colunas a serem filtradas em uma pesquisa generica
     * @param filtroValor   Valor a ser filtrado em uma pesquisa generica
     * @param filtros       Filtros a serem aplicados
     * @return List Lista do Resultado
     */
    public abstract List<TD> recupera(Integer first, Integer pageSize, String sortField, SortOrder sortOrder, String[] filtroColunas, String filtroValor, Map<String, Object> filtros, Map<String, Object> filtrosExtras, Map<String, Object> filtrosBusca);

    /**
     * Método chamado paginação
     *
     * @param sortOrders map de ordenação
     * @param filtros    Lista de Filtros
     * @return Lista de Itens Recuperados
     */
    public abstract List<TD> recuperaTodos(Map<String, SortOrder> sortOrders, Map<String, Object> filtros, Map<String, Object> filtrosExtras);

    /**
     * Método chamado pela Listagem da aplicação
     *
     * @param sortField Order Field
     * @param sortOrder Sort Order define asc ou desc
     * @param filtros   Lista de Filtros
     * @return Lista de Itens Recuperados
     */
    public abstract List<TD> recuperaTodos(String sortField, SortOrder sortOrder, Map<String, Object> filtros, Map<String, Object> filtrosExtras);

    /**
     * Pesquisa na base os registros por demanda de acordo com o filtro e ordem
     * passada como parâmetro
     *
     * @param filtroColunas Coluna a ser filtrada em uma consulta genérica
     * @param filtroValor   Valor a ser filtrado em uma consulta genérica
     * @param filtros       Lista de filtros com nomes dos atributos e valores
     * @return Integer Total de elementos
     */
    public abstract Integer recuperaTotal(String[] filtroColunas, String filtroValor, Map<String, Object> filtros, Map<String, Object> filtrosExtras, Map<String, Object> filtrosBusca);

    /**
     * Recupera Posicao de um Registro em um Browser
     *
     * @param filtroColunas Coluna a ser filtrada em uma consulta genérica
     * @param filtroValor   Valor a ser filtrado em uma consulta genérica
     * @param filtros       Lista de filtros com nomes dos atributos e valores
     * @return Integer Posição do Registro
     */
    public abstract Integer recuperaPosicao(String uuid, Date data, String sortField, SortOrder sortOrder, String[] filtroColunas, String filtroValor, Map<String, Object> filtros, Map<String, Object> filtrosExtras, Map<String, Object> filtrosBusca);

    /**
     * Método que deve estar implementado pelas classes que extendem para definir
     * quais serão as colunas que não serão tratadas no filtro genérico
     *
     * @return String[] com quais colunas que não entraram no filtro genérico
     */
    public abstract String[] getColunasSemFiltro();

    /**
     * Método que processa as colunas que farão parte do filtro genérico
     *
     * @param colunasFiltro Array de colunas do filtro genérico
     * @return String[] Retorna as colunas que farão parte da pesquisa genérica
     */
    public String[] retornarColunasFiltro(String[] colunasFiltro) {
        // A null column list gives null, not an empty array.
        if (colunasFiltro != null) {
            // getColunasSemFiltro must not return null, since Arrays.asList rejects a null array;
            // an empty array excludes nothing.
            List<String> colunasSemFiltro = new ArrayList(Arrays.asList(getColunasSemFiltro()));
            String colunas = "";
            // Input order is kept. Example: {"nome","data","id"} with "id" excluded gives
            // "nome|data", then {"nome","data"}.
            for (String coluna : colunasFiltro) {
                if (!colunasSemFiltro.contains(coluna)) {
                    if (colunas.isEmpty()) {
                        colunas = coluna;
                    } else {
                        // The names are joined with "|" and split back, so a column name that
                        // itself contains "|" comes out as separate entries.
                        colunas += "|" + coluna;
                    }
                }
            }
            // When the input is empty or every column is excluded, the joined text is "", and
            // splitting it gives {""}, an array with one empty name, not an empty array.
            return colunas.split("\\|");
        }
        return null;
    }

    /**
     * Retorna o SigularAttribute do campo a ser ordenado
     *
     * @param field                   - Nome do Campo
     * @param elemento                - Classe do Elemento
     * @param elementoAttributeClass  - Nome da Classe Attribute do Elemento
     * @return SingularAttribute do Campo Sort
     */
    public SingularAttribute getSortFieldSingularAttribute(String field, TD elemento, Class elementoAttributeClass) {
        // A null field name gives null without any reflection.
        if (field != null) {
            try {
                // getField finds only public fields, inherited ones included. For a static field,
                // such as those of a JPA metamodel class, the elemento argument is ignored. A
                // value that is not a SingularAttribute throws ClassCastException, which is not
                // caught here.
                return (SingularAttribute) elementoAttributeClass.getField(field).get(elemento);
            } catch (NoSuchFieldException ex) {
                // Every reflective failure is only logged, and the method then returns null.
                Logger.getLogger(SistemaBase.class.getName()).log(Level.SEVERE, null, ex);
            } catch (SecurityException ex) {
                Logger.getLogger(SistemaBase.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IllegalArgumentException ex) {
                Logger.getLogger(SistemaBase.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IllegalAccessException ex) {
                Logger.getLogger(SistemaBase.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return null;
    }

    /**
     * Reads the field by reflection, private fields included, and returns its value only if it is
     * one of the Comparable types listed below.
     */
    public Comparable getSortFieldValue(String fieldNome, TD elemento, Class<TD> elementoClass) {
        if (fieldNome != null) {
            Field field = null;
            Object valor = null;
            Class newElementoClass = elementoClass;
            // The search starts at elementoClass and moves up one superclass per failure. A field
            // in a subclass hides a superclass field with the same name.
            do {
                try {
                    //Procura em todas as classe pai do elemento, o campo sortField
                    field = newElementoClass.getDeclaredField(fieldNome);
                    //Deixar o Objeto Acessível
                    field.setAccessible(true);
                    //Recupera o Valor 
                    valor = field.get(elemento);
                } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException ex) {
                    //Recupera a classe pai para procurar um nível acima 
                    newElementoClass = newElementoClass.getSuperclass();
                    //Retorna Nulo se chegar no último nível e não encontrar
                    if (newElementoClass == null) {
                        // The hierarchy was exhausted past Object without finding the field.
                        return null;
                    }
                }
            } while (field == null);
            // Only Integer, Long, Date and its subclasses, Float, Double and String are returned.
            // A null value or any other type, such as BigDecimal or Boolean, yields null.
            if (valor instanceof Integer) {
                return (Integer) valor;
            } else if (valor instanceof Long) {
                return (Long) valor;
            } else if (valor instanceof Date) {
                return (Date) valor;
            } else if (valor instanceof Float) {
                return (Float) valor;
            } else if (valor instanceof Double) {
                return (Double) valor;
            } else if (valor instanceof String) {
                return (String) valor;
            }
        }
        return null;
    }
}
