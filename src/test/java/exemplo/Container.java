package exemplo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.component.html.HtmlForm;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.persistence.PersistenceContext;

import org.apache.myfaces.test.mock.MockedJsfTestContainer;
import org.primefaces.component.datatable.DataTable;
import org.primefaces.context.DefaultRequestContext;
import org.primefaces.context.RequestContext;

import utils.viewer.ISuportBuscaAvancada;
import utils.viewer.SuportBuscaAvancada;
import utils.viewer.ViewerCore;

/**
 * Substituto do container Java EE e da página JSF, para o exemplo e os
 * testes: o FacesContext de teste do MyFaces com o RequestContext do
 * PrimeFaces, o EntityManager da unidade de persistência "exemplo", a injeção
 * dos campos @EJB e @PersistenceContext, a chamada dos métodos @PostConstruct
 * e a DataTable ":form:tabela" que a página liga a browserDataTable.
 */
public class Container {

    static {
        // Sem implementação do Log4j2 no classpath: registro simples, só de erros
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
    }

    public final MockedJsfTestContainer jsf = new MockedJsfTestContainer();
    /**
     * The persistence unit "exemplo" must be configured on the classpath. Each Container opens its
     * own factory and a single shared EntityManager.
     */
    public final EntityManagerFactory emf = Persistence.createEntityManagerFactory("exemplo");
    public final EntityManager em = emf.createEntityManager();
    private final Map<Class, Object> ejbs = new HashMap<>();

    /**
     * setUp must precede startRequest. The PrimeFaces RequestContext is bound to the FacesContext
     * of this request.
     */
    public Container() {
        jsf.setUp();
        jsf.startRequest();
        jsf.getRequest().setContextPath("/app");
        RequestContext.setCurrentInstance(new DefaultRequestContext(jsf.getFacesContext()), jsf.getFacesContext());
    }

    /**
     * Cria o bean como o container: injeta os campos e chama os @PostConstruct
     */
    public <X> X criar(Class<X> classe) throws Exception {
        // The class needs an accessible no-argument constructor.
        X bean = classe.newInstance();
        List<Class> hierarquia = new ArrayList<>();
        // Superclasses are first in the list, so base fields are injected and base @PostConstruct
        // methods run before those of subclasses.
        for (Class c = classe; c != Object.class; c = c.getSuperclass()) {
            hierarquia.add(0, c);
        }
        for (Class c : hierarquia) {
            for (Field campo : c.getDeclaredFields()) {
                // EntityManager fields get the shared em. Any other annotated field gets the
                // cached bean for its declared type. Every field is injected before any
                // @PostConstruct runs.
                if (campo.isAnnotationPresent(EJB.class) || campo.isAnnotationPresent(PersistenceContext.class)) {
                    campo.setAccessible(true);
                    campo.set(bean, campo.getType() == EntityManager.class ? em : ejb(campo.getType()));
                }
            }
        }
        for (Class c : hierarquia) {
            for (Method metodo : c.getDeclaredMethods()) {
                if (metodo.isAnnotationPresent(PostConstruct.class)) {
                    metodo.invoke(bean);
                }
            }
        }
        return bean;
    }

    private Object ejb(Class tipo) throws Exception {
        if (!ejbs.containsKey(tipo)) {
            // The ISuportBuscaAvancada interface is created as SuportBuscaAvancada. One instance
            // is kept per declared type, so fields of the same type share a bean.
            ejbs.put(tipo, criar(tipo == ISuportBuscaAvancada.class ? SuportBuscaAvancada.class : tipo));
        }
        return ejbs.get(tipo);
    }

    /**
     * Monta a tabela da página e a liga ao browserDataTable da tela
     */
    public DataTable ligarTabela(ViewerCore viewer, int linhas) {
        // The ids "form" and "tabela" give the client id ":form:tabela". The rows value is the
        // page size of the table.
        HtmlForm form = new HtmlForm();
        form.setId("form");
        DataTable tabela = new DataTable();
        tabela.setId("tabela");
        tabela.setRows(linhas);
        form.getChildren().add(tabela);
        jsf.getFacesContext().getViewRoot().getChildren().add(form);
        viewer.setBrowserDataTable(tabela);
        return tabela;
    }

    public void persistir(Object... entidades) {
        // One transaction for all entities. Cities are listed before the clients that reference
        // them.
        em.getTransaction().begin();
        for (Object entidade : entidades) {
            em.persist(entidade);
        }
        em.getTransaction().commit();
    }

    public void fechar() {
        em.close();
        emf.close();
        jsf.tearDown();
    }
}
