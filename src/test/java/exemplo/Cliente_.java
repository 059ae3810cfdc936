/*
 * Static JPA metamodel of Cliente; the provider assigns these fields at startup, and
 * recuperaPosicao hands this class to getSortFieldSingularAttribute along with the sort field.
 */
package exemplo;

import java.math.BigDecimal;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * Metamodelo estático do Cliente, preenchido pelo provedor JPA
 */
@StaticMetamodel(Cliente.class)
public class Cliente_ {

    /**
     * Only attributes declared in Cliente appear here; the inherited uuid and createDate do not.
     */
    public static volatile SingularAttribute<Cliente, String> nome;
    public static volatile SingularAttribute<Cliente, BigDecimal> limite;
    public static volatile SingularAttribute<Cliente, Cliente.Tipo> tipo;
    public static volatile SingularAttribute<Cliente, Cidade> cidade;
}
