package utils.viewer.converters;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.persistence.EntityManager;

import utils.entidades.EntidadeFiltro;
import utils.persistencia.dao.ObjetoPersistenteNovo;

/**
 * Converte as entidades dos filtros da busca avançada pelo uuid. A classe da
 * entidade vem do filtro no atributo parametroFiltro do componente
 */
public class EntidadeFiltrosConverter implements Converter {

    private final EntityManager em;

    public EntidadeFiltrosConverter(EntityManager em) {
        this.em = em;
    }

    @Override
    public Object getAsObject(FacesContext context, UIComponent component, String uuid) {
        if (uuid == null || uuid.isEmpty()) {
            return null;
        }
        EntidadeFiltro filtro = (EntidadeFiltro) component.getAttributes().get("parametroFiltro");
        return em.find(filtro.getClasse(), uuid);
    }

    @Override
    public String getAsString(FacesContext context, UIComponent component, Object entidade) {
        if (entidade == null) {
            return "";
        }
        return ((ObjetoPersistenteNovo) entidade).getUuid();
    }
}
