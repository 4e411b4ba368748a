#!/usr/bin/env bash
# Instala o Firebird 3 do Debian quando falta, inicia o servidor (fbguard como usuario firebird) se a porta 3050 esta fechada,
# da ao SYSDBA a senha escrita em banco_de_dados.Class_Conexao e cria o banco do estoque.properties
# a partir de src/main/resources/banco/schema.sql. Com "recriar", apaga o banco antes.
set -euo pipefail
cd "$(dirname "$0")/.."

if [ ! -x /usr/sbin/fbguard ] || ! command -v isql-fb >/dev/null; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq firebird3.0-server firebird3.0-utils >/dev/null
fi

porta_aberta() { (echo > /dev/tcp/127.0.0.1/3050) 2>/dev/null; }
# Um fbguard que sobrou sem servidor na porta (parado ou de uma maquina copiada) impediria o novo.
if ! porta_aberta; then
    pkill -9 -x fbguard || true
    pkill -9 -x firebird || true
    sleep 1
    su -s /bin/sh firebird -c '/usr/sbin/fbguard -daemon -forever'
fi
for i in $(seq 1 30); do
    porta_aberta && break
    sleep 1
done
porta_aberta || { echo "Firebird nao abriu a porta 3050:"; tail -20 /var/log/firebird/*.log; exit 1; }

SENHA=$(sed -n 's/.*String password = "\(.*\)";.*/\1/p' src/main/java/banco_de_dados/Class_Conexao.java)
BANCO=$(sed -n 's/^FB_LOCAL=//p' estoque.properties)
# O SYSDBA entra com a senha de Class_Conexao; senao, troca a senha do pacote por ela.
PROVA="/tmp/prova_senha_$$.fdb"
if ! echo "create database 'localhost:$PROVA' user 'SYSDBA' password '$SENHA'; drop database;" | isql-fb -q >/dev/null 2>&1; then
    ANTIGA=$(sed -n 's/^ISC_PASSWORD="\(.*\)"/\1/p' /etc/firebird/3.0/SYSDBA.password)
    echo "create database 'localhost:$PROVA' user 'SYSDBA' password '$ANTIGA'; alter user SYSDBA password '$SENHA'; drop database;" | isql-fb -q
    sed -i "s/^ISC_PASSWORD=.*/ISC_PASSWORD=\"$SENHA\"/" /etc/firebird/3.0/SYSDBA.password
fi

if [ "${1:-}" = "recriar" ] && [ -f "$BANCO" ]; then
    echo "drop database;" | isql-fb -q -user SYSDBA -password "$SENHA" "localhost:$BANCO"
fi
if [ ! -f "$BANCO" ]; then
    echo "create database 'localhost:$BANCO' user 'SYSDBA' password '$SENHA' default character set WIN1252;" | isql-fb -q -user SYSDBA -password "$SENHA"
    isql-fb -q -bail -user SYSDBA -password "$SENHA" "localhost:$BANCO" -i src/main/resources/banco/schema.sql
    echo "Banco criado: $BANCO"
fi
