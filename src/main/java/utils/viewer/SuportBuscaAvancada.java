/*
 * Stateless bean that answers advanced-search screens through the injected EntityManager. It loads
 * every row for list filters, finds case-insensitive autocomplete matches, hands out converters
 * that share the same EntityManager, and reports whether a list filter shows a secondary column.
 */
package utils.viewer;

import java.util.List;

import javax.ejb.Stateless;
import javax.faces.convert.Converter;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Root;

import utils.entidades.EntidadeFiltro;
import utils.entidades.EntidadeFiltroList;
import utils.persistencia.dao.ObjetoPersistenteNovo;
import utils.viewer.converters.EntidadeFiltrosConverter;

/**
 * Suporte da busca avançada das telas: recupera pela persistência as opções
 * dos filtros
 */
@Stateless
public class SuportBuscaAvancada implements ISuportBuscaAvancada {

    @PersistenceContext
    private EntityManager em;

    @Override
    public List recuperaListagemFiltroList(EntidadeFiltroList filtroList) {
        // The criteria query is rooted at the filter's entity class and has no where clause, so
        // the result holds every stored row of that class in no set order.
        CriteriaQuery<ObjetoPersistenteNovo> query = em.getCriteriaBuilder().createQuery(filtroList.getClasse());
        query.select(query.from(filtroList.getClasse()));
        return em.createQuery(query).getResultList();
    }

    @Override
    public List completeFiltroAutoComplete(Class<ObjetoPersistenteNovo> classe, String nomeAtributo, String valor, int maxResults) {
        CriteriaBuilder cb = em.getCriteriaBuilder();
        CriteriaQuery<ObjetoPersistenteNovo> query = cb.createQuery(classe);
        Root<ObjetoPersistenteNovo> root = query.from(classe);
        Expression<String> atributo = root.get(nomeAtributo);
        // The lowered attribute is matched against the lowered input wrapped in wildcards, so
        // "Ana" matches "Mariana". Matches are sorted ascending on that attribute and capped at
        // maxResults.
        query.select(root)
                .where(cb.like(cb.lower(atributo), "%" + valor.toLowerCase() + "%"))
                .orderBy(cb.asc(atributo));
        return em.createQuery(query).setMaxResults(maxResults).getResultList();
    }

    @Override
    public Converter getEntidadeFiltrosConverter() {
        return new EntidadeFiltrosConverter(em);
    }

    @Override
    public Boolean mostrarFiltroListColunaSecudaria(EntidadeFiltro filtro) {
        // This returns false for any filter that is not a list filter, and for list filters built
        // without a secondary column name.
        return filtro instanceof EntidadeFiltroList && ((EntidadeFiltroList) filtro).getNomeColunaSecundaria() != null;
    }
}
