/*
 * Implements the client system over a JPA EntityManager with criteria queries: recupera,
 * recuperaTodos and recuperaTotal share the same filtrar predicate, so a page, the full list and
 * the count agree. Sorting always ends with createDate and uuid, and recuperaPosicao counts with
 * that same order to find where a record falls. Each write opens and then commits or rolls back
 * its own transaction on the injected EntityManager.
 */
package exemplo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Order;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.swing.SortOrder;

import utils.entidades.EntidadeFiltroBigDecimal;
import utils.entidades.EntidadeFiltroDate;
import utils.exceptions.AplicacaoException;
import utils.sistemas.SistemaBase;

/**
 * Sistema dos clientes do exemplo, escrito como uma aplicação o escreve sobre
 * o EntityManager
 */
@Stateless
public class ClienteSistema extends SistemaBase<Cliente, Cliente> {

    /**
     * Injected by the container; in tests Container.criar sets it to its own EntityManager.
     */
    @PersistenceContext
    private EntityManager em;

    @Override
    public void doAfterCreate() {
        doInicializaModulo();
    }

    @Override
    public void doInicializaModulo() {
    }

    @Override
    public String getUsuarioUuidLogado() {
        return null;
    }

    @Override
    public void cria(Cliente parm) throws AplicacaoException {
        // The name is checked after persist, inside the transaction, so a rejected client is
        // rolled back and AplicacaoException carries the message to the caller.
        em.getTransaction().begin();
        em.persist(parm);
        if (parm.getNome() == null || parm.getNome().trim().isEmpty()) {
            em.getTransaction().rollback();
            throw new AplicacaoException("O nome do cliente é obrigatório");
        }
        em.getTransaction().commit();
    }

    @Override
    public void altera(Cliente parm) throws AplicacaoException {
        em.getTransaction().begin();
        em.merge(parm);
        em.getTransaction().commit();
    }

    @Override
    public Boolean podeExcluir(Cliente parm) {
        // Deletion is allowed only when there is no positive limit: null or 0.00 gives true, 10
        // gives false.
        return parm.getLimite() == null || parm.getLimite().signum() <= 0;
    }

    @Override
    public void excluir(String parmUuid) throws AplicacaoException {
        em.getTransaction().begin();
        // Looks the client up first because remove needs a managed instance.
        em.remove(em.find(Cliente.class, parmUuid));
        em.getTransaction().commit();
    }

    @Override
    public Cliente recuperaPorUuid(String parmUuid) {
        return em.find(Cliente.class, parmUuid);
    }

    @Override
    public Cliente recuperaDepedenciasPorUuid(String parmUuid) {
        return em.find(Cliente.class, parmUuid);
    }

    @Override
    public String[] getColunasSemFiltro() {
        // Lists tipo, an enum column; filtrar searches tipo through its display labels in
        // filtrosBusca.
        return new String[]{"tipo"};
    }

    @Override
    public List<Cliente> recupera(Integer first, Integer pageSize, String sortField, SortOrder sortOrder, String[] filtroColunas, String filtroValor, Map<String, Object> filtros, Map<String, Object> filtrosExtras, Map<String, Object> filtrosBusca) {
        // singletonMap accepts a null sortField, which ordenar skips, leaving only the createDate
        // and uuid order; paging is applied after filtering and sorting.
        return consultar(Collections.singletonMap(sortField, sortOrder), filtroColunas, filtroValor, filtros, filtrosExtras, filtrosBusca)
                .setFirstResult(first).setMaxResults(pageSize).getResultList();
    }

    @Override
    public List<Cliente> recuperaTodos(Map<String, SortOrder> sortOrders, Map<String, Object> filtros, Map<String, Object> filtrosExtras) {
        return consultar(sortOrders, null, null, filtros, filtrosExtras, null).getResultList();
    }

    @Override
    public List<Cliente> recuperaTodos(String sortField, SortOrder sortOrder, Map<String, Object> filtros, Map<String, Object> filtrosExtras) {
        return recuperaTodos(Collections.singletonMap(sortField, sortOrder), filtros, filtrosExtras);
    }

    @Override
    public Integer recuperaTotal(String[] filtroColunas, String filtroValor, Map<String, Object> filtros, Map<String, Object> filtrosExtras, Map<String, Object> filtrosBusca) {
        CriteriaQuery<Long> query = em.getCriteriaBuilder().createQuery(Long.class);
        Root<Cliente> root = query.from(Cliente.class);
        // Uses filtrar with the same arguments as recupera, so the total matches the rows that
        // paging walks through.
        query.select(em.getCriteriaBuilder().count(root)).where(filtrar(root, filtroColunas, filtroValor, filtros, filtrosExtras, filtrosBusca));
        return em.createQuery(query).getSingleResult().intValue();
    }

    /**
     * A posição é a quantidade de registros que vêm antes na ordenação do
     * browser: pelo campo ordenado, depois pela data de criação e pelo uuid
     */
    @Override
    public Integer recuperaPosicao(String uuid, Date data, String sortField, SortOrder sortOrder, String[] filtroColunas, String filtroValor, Map<String, Object> filtros, Map<String, Object> filtrosExtras, Map<String, Object> filtrosBusca) {
        CriteriaBuilder cb = em.getCriteriaBuilder();
        CriteriaQuery<Long> query = cb.createQuery(Long.class);
        Root<Cliente> root = query.from(Cliente.class);
        Path<Date> createDate = root.get("createDate");
        // Base tie-break: records created earlier, or at the same instant with a smaller uuid,
        // come before.
        Predicate antes = cb.or(cb.lessThan(createDate, data), cb.and(cb.equal(createDate, data), cb.lessThan(root.<String>get("uuid"), uuid)));
        Cliente elemento = recuperaPorUuid(uuid);
        Comparable valor = getSortFieldValue(sortField, elemento, Cliente.class);
        // Example: sorted ascending by limite with the record at 500, this counts rows with limite
        // below 500 plus rows at 500 that win the createDate and uuid tie-break. When the record's
        // sort value is null or the order is UNSORTED, only the tie-break is used.
        if (valor != null && sortOrder != SortOrder.UNSORTED) {
            Path campo = root.get(getSortFieldSingularAttribute(sortField, elemento, Cliente_.class));
            // Descending reverses the comparison, so larger values come first.
            Predicate anterior = sortOrder == SortOrder.DESCENDING ? cb.greaterThan(campo, valor) : cb.lessThan(campo, valor);
            antes = cb.or(anterior, cb.and(cb.equal(campo, valor), antes));
        }
        Predicate filtro = filtrar(root, filtroColunas, filtroValor, filtros, filtrosExtras, filtrosBusca);
        // The browser filters and the position predicate must both hold, so only rows visible in
        // the browser are counted.
        query.select(cb.count(root)).where(filtro, antes);
        return em.createQuery(query).getSingleResult().intValue();
    }

    private TypedQuery<Cliente> consultar(Map<String, SortOrder> sortOrders, String[] filtroColunas, String filtroValor, Map<String, Object> filtros, Map<String, Object> filtrosExtras, Map<String, Object> filtrosBusca) {
        CriteriaQuery<Cliente> query = em.getCriteriaBuilder().createQuery(Cliente.class);
        Root<Cliente> root = query.from(Cliente.class);
        query.select(root).where(filtrar(root, filtroColunas, filtroValor, filtros, filtrosExtras, filtrosBusca)).orderBy(ordenar(root, sortOrders));
        return em.createQuery(query);
    }

    private Path caminho(Root<Cliente> root, String nome) {
        // A name like "cidade.nome" left-joins cidade and reads nome from it, keeping clients
        // without a city; a plain name is read from the root. Only the first and last parts are
        // used.
        String[] partes = nome.split("\\.");
        Path caminho = partes.length > 1 ? root.join(partes[0], JoinType.LEFT) : root;
        return caminho.get(partes[partes.length - 1]);
    }

    private List<Order> ordenar(Root<Cliente> root, Map<String, SortOrder> sortOrders) {
        CriteriaBuilder cb = em.getCriteriaBuilder();
        List<Order> ordem = new ArrayList<>();
        for (Map.Entry<String, SortOrder> sort : sortOrders.entrySet()) {
            if (sort.getKey() != null && sort.getValue() != SortOrder.UNSORTED) {
                Path campo = caminho(root, sort.getKey());
                ordem.add(sort.getValue() == SortOrder.DESCENDING ? cb.desc(campo) : cb.asc(campo));
            }
        }
        // These two keys are always appended so the order is total and stable across pages, and
        // they match the tie-break in recuperaPosicao.
        ordem.add(cb.asc(root.get("createDate")));
        ordem.add(cb.asc(root.get("uuid")));
        return ordem;
    }

    /**
     * Filtros da pesquisa: a busca genérica em qualquer das colunas (o tipo
     * pelo seu display), os filtros das colunas, os extras e os da busca
     * avançada
     */
    private Predicate filtrar(Root<Cliente> root, String[] filtroColunas, String filtroValor, Map<String, Object> filtros, Map<String, Object> filtrosExtras, Map<String, Object> filtrosBusca) {
        CriteriaBuilder cb = em.getCriteriaBuilder();
        List<Predicate> predicados = new ArrayList<>();
        List<Predicate> busca = new ArrayList<>();
        // Generic search: each non-empty column from retornarColunasFiltro gets a case-insensitive
        // contains test, and the tests are ORed, so a match in any one column is enough.
        if (filtroValor != null && !filtroValor.isEmpty()) {
            for (String coluna : retornarColunasFiltro(filtroColunas)) {
                if (!coluna.isEmpty()) {
                    busca.add(cb.like(cb.lower(caminho(root, coluna).as(String.class)), "%" + filtroValor.toLowerCase() + "%"));
                }
            }
        }
        // The tipo text is matched against the display labels: "esp" selects ESPECIAL; with no
        // match, disjunction adds a false term, so this part of the OR matches nothing.
        if (filtrosBusca != null && filtrosBusca.containsKey("tipo")) {
            List<Cliente.Tipo> tipos = new ArrayList<>();
            for (Cliente.Tipo tipo : Cliente.Tipo.values()) {
                if (tipo.getDisplay().toLowerCase().contains(filtrosBusca.get("tipo").toString().toLowerCase())) {
                    tipos.add(tipo);
                }
            }
            busca.add(tipos.isEmpty() ? cb.disjunction() : root.get("tipo").in(tipos));
        }
        if (!busca.isEmpty()) {
            // All search terms form one OR, which is then ANDed with the column filters below.
            predicados.add(cb.or(busca.toArray(new Predicate[0])));
        }
        Map<String, Object> todos = new HashMap<>();
        if (filtros != null) {
            todos.putAll(filtros);
        }
        if (filtrosExtras != null) {
            // Extras are put last, so on a shared key the extra filter wins.
            todos.putAll(filtrosExtras);
        }
        for (Map.Entry<String, Object> filtro : todos.entrySet()) {
            Path campo = caminho(root, filtro.getKey());
            Object valor = filtro.getValue();
            // Strings become case-insensitive contains tests; range filters from the advanced
            // search arrive as the filter object itself and become inclusive bounds; collections
            // become IN; a Cliente value is compared with the root entity itself, as the
            // autocomplete filter on nome can give; anything else is equality.
            if (valor instanceof String) {
                predicados.add(cb.like(cb.lower(campo.as(String.class)), "%" + valor.toString().toLowerCase() + "%"));
            } else if (valor instanceof EntidadeFiltroBigDecimal) {
                EntidadeFiltroBigDecimal intervalo = (EntidadeFiltroBigDecimal) valor;
                intervalo(predicados, campo, intervalo.getValorInicio(), intervalo.getValorFim());
            } else if (valor instanceof EntidadeFiltroDate) {
                EntidadeFiltroDate intervalo = (EntidadeFiltroDate) valor;
                intervalo(predicados, campo, intervalo.getValorInicio(), intervalo.getValorFim());
            } else if (valor instanceof Collection) {
                predicados.add(campo.in((Collection) valor));
            } else if (valor instanceof Cliente) {
                predicados.add(cb.equal(root, valor));
            } else {
                predicados.add(cb.equal(campo, valor));
            }
        }
        // With no predicates this is an empty AND, which matches every row.
        return cb.and(predicados.toArray(new Predicate[0]));
    }

    /**
     * Each bound is optional: a start of 100 with no end adds only field >= 100.
     */
    private <Y extends Comparable<? super Y>> void intervalo(List<Predicate> predicados, Path<Y> campo, Y inicio, Y fim) {
        if (inicio != null) {
            predicados.add(em.getCriteriaBuilder().greaterThanOrEqualTo(campo, inicio));
        }
        if (fim != null) {
            predicados.add(em.getCriteriaBuilder().lessThanOrEqualTo(campo, fim));
        }
    }
}
